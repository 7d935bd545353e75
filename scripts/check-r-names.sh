#!/usr/bin/env bash
# Lists every R.<type>.<name> used under src/main/java that the generated R class lacks, and the
# ids SearchActivity takes from kotlinx.android.synthetic.main.activity_search that layout
# activity_search lacks. Run after `mvn -o generate-sources`. Exits 1 when a name is missing.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
r="$base/target/generated-sources/r/com/evberia/syhd/R.java"
[ -f "$r" ] || { echo "no $r: run mvn generate-sources first"; exit 1; }
have=$(awk '/public static final class/ {t=$5} /public static final int/ {sub(/=.*/, "", $5); print t "." $5}' "$r" | sort -u)
used=$(grep -rhoE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.[A-Za-z0-9_]+' "$base/src/main/java" | sed -E 's/^[^R]*R\.//' | sort -u)
missing=$(comm -23 <(echo "$used") <(echo "$have"))
layout="$base/src/main/res/layout/activity_search.xml"
for id in search_edit cancel_btn list_view search_single_ad search_ad_layout search_double_ad_1 \
    search_double_ad_2 search_result_fragment; do
  grep -q "android:id=\"@+id/$id\"" "$layout" || missing+=$'\n'"activity_search: id.$id"
done
missing=$(echo "$missing" | sed '/^$/d')
echo "$(echo "$used" | wc -l) names used"
if [ -n "$missing" ]; then echo "missing:"; echo "$missing"; exit 1; fi
echo "none missing"
