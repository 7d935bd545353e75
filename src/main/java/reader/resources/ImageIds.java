/*
 * Holds image ids by name in alphabetical order, with values that rise along that order. Ten of
 * them are blank finals assigned in the static block, so those are not compile-time constants and
 * reading one initializes this class.
 */
package reader.resources;

// alphabetical order
public final class ImageIds {

   /**
    * At 2131558401 this is the lowest id here; the next field, icon_arrow_down, is 2131558410, so
    * neighbours are not always one apart.
    */
   public static final int ad_to_read_icon = 2131558401;
   public static final int icon_arrow_down = 2131558410;
   public static final int icon_arrow_down_g = 2131558411;
   public static final int icon_arrow_up = 2131558412;
   public static final int icon_back = 2131558413;
   public static final int icon_back_w = 2131558414;
   public static final int icon_checkbox = 2131558415;
   public static final int icon_checkbox_selected = 2131558416;
   public static final int icon_personal_center_news_arrow_down = 2131558417;
   public static final int icon_personal_center_news_arrow_upper = 2131558418;
   public static final int pic_new_edition_line_02 = 2131558431;
   /**
    * Assigned 2131558432 in the static block, which keeps the rising order between
    * pic_new_edition_line_02 at 2131558431 and prompt_default_icon at 2131558433.
    */
   public static final int prompt_content_empty;
   public static final int prompt_default_icon = 2131558433;
   public static final int prompt_loading01 = 2131558434;
   public static final int prompt_loading02 = 2131558435;
   public static final int prompt_no_comment;
   public static final int prompt_no_history;
   public static final int prompt_no_login;
   public static final int prompt_no_net;
   public static final int prompt_no_net_small;
   public static final int prompt_no_offline;
   public static final int prompt_no_offline_chapter;
   public static final int prompt_no_offline_downloading_chapter;
   public static final int prompt_no_subscription;
   public static final int prompt_popup_bubbling = 2131558445;
   public static final int question = 2131558448;
   public static final int single_choice_down = 2131558453;

   static {
      // In field order, the values 2131558436 to 2131558444 assigned after this line fill the
      // range between prompt_loading02 at 2131558435 and prompt_popup_bubbling at 2131558445.
      prompt_content_empty = 2131558432;
      prompt_no_comment = 2131558436;
      prompt_no_history = 2131558437;
      prompt_no_login = 2131558438;
      prompt_no_net = 2131558439;
      prompt_no_net_small = 2131558440;
      prompt_no_offline = 2131558441;
      prompt_no_offline_chapter = 2131558442;
      prompt_no_offline_downloading_chapter = 2131558443;
      prompt_no_subscription = 2131558444;
   }
}
