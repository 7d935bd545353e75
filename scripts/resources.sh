#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks the AndroidX and other AARs
# that maven-dependency-plugin copied to target/aar, puts their classes on the class path
# (target/classes; test-only AARs go to target/test-classes), runs Debian's aapt over src/main/res
# and the AARs' res to generate R, and writes the test_config.properties that tells Robolectric
# where the app's resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$gen"

# unpack AAR CLASSES_DIR: unzips the AAR next to itself (once) and its classes into CLASSES_DIR.
unpack() {
  local dir="${1%.aar}"
  if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir" "$2"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  fi
}

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  unpack "$aar" "$target/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# AARs that only the tests use (Robolectric's androidx.test) go to the test class path.
for aar in "$target/aar-test"/*.aar; do
  [ -e "$aar" ] && [ ! -e "$aars/$(basename "$aar")" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evberia.syhd
PROPS
