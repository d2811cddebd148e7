package com.norlaza.qrscanner;

public final class R {
  private R() {
  }

  public static final class color {
    public static int accent_teal = 2131034139;

    public static int black = 2131034146;

    public static int brand_dark = 2131034147;

    public static int brand_grey = 2131034148;

    public static int brand_light_grey = 2131034149;

    public static int brand_surface = 2131034150;

    public static int cta_green = 2131034172;

    public static int ic_launcher_background = 2131034183;

    public static int viewfinder_border = 2131034222;

    public static int viewfinder_laser = 2131034223;

    public static int white = 2131034224;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 2131165298;

    public static int arrow_back_24dp_e3e3e3 = 2131165184;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_round = 2131492865;

    private mipmap() {
    }
  }

  public static final class string {
    public static int about_developer = 2131623963;

    public static int about_developer_desc = 2131623964;

    public static int about_title = 2131623965;

    public static int about_version = 2131623966;

    public static int action_add_event = 2131623967;

    public static int action_call = 2131623968;

    public static int action_cancel = 2131623969;

    public static int action_close = 2131623970;

    public static int action_contact = 2131623971;

    public static int action_copy = 2131623972;

    public static int action_copy_link = 2131623973;

    public static int action_copy_wifi = 2131623974;

    public static int action_delete = 2131623975;

    public static int action_edit = 2131623976;

    public static int action_email = 2131623977;

    public static int action_favorite = 2131623978;

    public static int action_generate = 2131623979;

    public static int action_manage = 2131623980;

    public static int action_navigate = 2131623981;

    public static int action_open_url = 2131623982;

    public static int action_pin = 2131623983;

    public static int action_rename = 2131623984;

    public static int action_save = 2131623985;

    public static int action_share = 2131623986;

    public static int action_sms = 2131623987;

    public static int action_unfavorite = 2131623988;

    public static int action_unpin = 2131623989;

    public static int action_upgrade = 2131623990;

    public static int ads_recommended = 2131623991;

    public static int ads_recommended_hint = 2131623992;

    public static int align_code = 2131623993;

    public static int app_name = 2131623995;

    public static int billing_fake = 2131623996;

    public static int billing_play = 2131623997;

    public static int billing_sku = 2131623998;

    public static int browser_failed = 2131623999;

    public static int camera_permission_required = 2131624007;

    public static int cd_back = 2131624008;

    public static int cd_barcode = 2131624009;

    public static int cd_gallery = 2131624010;

    public static int cd_more = 2131624011;

    public static int cd_qr = 2131624012;

    public static int cd_settings = 2131624013;

    public static int copied = 2131624034;

    public static int create_barcode_tab = 2131624035;

    public static int create_list = 2131624036;

    public static int create_new = 2131624037;

    public static int create_qr_tab = 2131624038;

    public static int create_title = 2131624039;

    public static int debug_cancel = 2131624040;

    public static int debug_clear = 2131624041;

    public static int delete_confirm = 2131624044;

    public static int detail_title = 2131624045;

    public static int discovery_cache_note = 2131624046;

    public static int discovery_copy_site = 2131624047;

    public static int discovery_details = 2131624048;

    public static int discovery_details_cd = 2131624049;

    public static int discovery_download = 2131624050;

    public static int discovery_download_cd = 2131624051;

    public static int discovery_empty_all = 2131624052;

    public static int discovery_empty_platform = 2131624053;

    public static int discovery_error = 2131624054;

    public static int discovery_handoff_file = 2131624055;

    public static int discovery_handoff_page = 2131624056;

    public static int discovery_intro = 2131624057;

    public static int discovery_not_this_device = 2131624058;

    public static int discovery_platform_all = 2131624059;

    public static int discovery_platform_this = 2131624060;

    public static int discovery_retry = 2131624061;

    public static int discovery_title = 2131624062;

    public static int discovery_visit_site = 2131624063;

    public static int edit_title = 2131624065;

    public static int empty_created = 2131624066;

    public static int empty_favorites = 2131624067;

    public static int empty_history = 2131624068;

    public static int err_check_digit = 2131624069;

    public static int err_code39 = 2131624070;

    public static int err_content_required = 2131624071;

    public static int err_end_before_start = 2131624072;

    public static int err_field_required = 2131624073;

    public static int err_invalid_coordinate = 2131624074;

    public static int err_invalid_email = 2131624075;

    public static int err_itf = 2131624076;

    public static int err_need_digits = 2131624077;

    public static int err_upc_e = 2131624078;

    public static int field_address = 2131624079;

    public static int field_barcode_data = 2131624080;

    public static int field_barcode_format = 2131624081;

    public static int field_body = 2131624082;

    public static int field_content = 2131624083;

    public static int field_description = 2131624084;

    public static int field_email = 2131624085;

    public static int field_end = 2131624086;

    public static int field_latitude = 2131624087;

    public static int field_location = 2131624088;

    public static int field_longitude = 2131624089;

    public static int field_message = 2131624090;

    public static int field_name = 2131624091;

    public static int field_org = 2131624092;

    public static int field_package = 2131624093;

    public static int field_password = 2131624094;

    public static int field_phone = 2131624095;

    public static int field_security = 2131624096;

    public static int field_ssid = 2131624097;

    public static int field_start = 2131624098;

    public static int field_subject = 2131624099;

    public static int field_text = 2131624100;

    public static int field_title = 2131624101;

    public static int field_url = 2131624102;

    public static int field_username = 2131624103;

    public static int field_website = 2131624104;

    public static int field_wechat = 2131624105;

    public static int field_whatsapp = 2131624106;

    public static int gallery_scan_failed = 2131624107;

    public static int grant_permission = 2131624108;

    public static int intro_body_1 = 2131624111;

    public static int intro_body_2 = 2131624112;

    public static int intro_body_3 = 2131624113;

    public static int intro_title_1 = 2131624114;

    public static int intro_title_2 = 2131624115;

    public static int intro_title_3 = 2131624116;

    public static int kind_created = 2131624117;

    public static int kind_scanned = 2131624118;

    public static int language = 2131624119;

    public static int main_sku = 2131624177;

    public static int my_card_edit = 2131624178;

    public static int my_card_generate = 2131624179;

    public static int my_card_intro = 2131624180;

    public static int my_card_scan_hint = 2131624181;

    public static int next = 2131624183;

    public static int no_app_found = 2131624184;

    public static int no_code_found = 2131624185;

    public static int not_now = 2131624186;

    public static int ph_continue = 2131624188;

    public static int ph_customer_support = 2131624189;

    public static int ph_feature_1 = 2131624190;

    public static int ph_feature_2 = 2131624191;

    public static int ph_feature_3 = 2131624192;

    public static int ph_feature_4 = 2131624193;

    public static int ph_feature_5 = 2131624194;

    public static int ph_get_special_price = 2131624195;

    public static int ph_limited_time_offer = 2131624196;

    public static int ph_manage_subscriptions = 2131624197;

    public static int ph_manage_subscriptions_summary = 2131624198;

    public static int ph_offer_premium = 2131624199;

    public static int ph_privacy_policy = 2131624200;

    public static int ph_rate_us = 2131624201;

    public static int ph_remove_ads = 2131624202;

    public static int ph_remove_ads_summary = 2131624203;

    public static int ph_settings = 2131624204;

    public static int ph_share_app = 2131624205;

    public static int ph_start_30_day_trial_cta = 2131624206;

    public static int ph_start_3_day_trial_cta = 2131624207;

    public static int ph_start_7_day_trial_cta = 2131624208;

    public static int ph_start_like_pro = 2131624209;

    public static int ph_start_premium_cta = 2131624210;

    public static int ph_start_trial_cta = 2131624211;

    public static int ph_terms = 2131624212;

    public static int ph_try_limited = 2131624213;

    public static int ph_unlock_all_features = 2131624214;

    public static int ph_vip_customer_support = 2131624215;

    public static int pinned = 2131624216;

    public static int platform_android = 2131624217;

    public static int platform_windows = 2131624218;

    public static int premium_active = 2131624219;

    public static int premium_subscription_info = 2131624220;

    public static int pro = 2131624221;

    public static int qr_calendar = 2131624222;

    public static int qr_clipboard = 2131624223;

    public static int qr_contact = 2131624224;

    public static int qr_email = 2131624225;

    public static int qr_facebook = 2131624226;

    public static int qr_instagram = 2131624227;

    public static int qr_line = 2131624228;

    public static int qr_location = 2131624229;

    public static int qr_phone = 2131624230;

    public static int qr_play_store = 2131624231;

    public static int qr_sms = 2131624232;

    public static int qr_spotify = 2131624233;

    public static int qr_telegram = 2131624234;

    public static int qr_text = 2131624235;

    public static int qr_tiktok = 2131624236;

    public static int qr_twitter = 2131624237;

    public static int qr_url = 2131624238;

    public static int qr_wechat = 2131624239;

    public static int qr_whatsapp = 2131624240;

    public static int qr_wifi = 2131624241;

    public static int qr_youtube = 2131624242;

    public static int reading_image = 2131624245;

    public static int rename_hint = 2131624246;

    public static int scan_supported = 2131624247;

    public static int setting_auto_copy = 2131624250;

    public static int setting_auto_web = 2131624251;

    public static int setting_sound = 2131624252;

    public static int setting_theme = 2131624253;

    public static int setting_vibration = 2131624254;

    public static int settings = 2131624255;

    public static int status_paid = 2131624260;

    public static int status_subscription_cancelled = 2131624261;

    public static int status_trial = 2131624262;

    public static int status_trial_cancelled = 2131624263;

    public static int status_unknown = 2131624264;

    public static int tab_create = 2131624267;

    public static int tab_favorites = 2131624268;

    public static int tab_history = 2131624269;

    public static int tab_my_card = 2131624270;

    public static int tab_scan = 2131624271;

    public static int theme_dark = 2131624273;

    public static int theme_light = 2131624274;

    public static int theme_system = 2131624275;

    public static int unable_to_open_image = 2131624278;

    public static int upgrade_remove_ads = 2131624279;

    public static int wifi_open = 2131624280;

    public static int wifi_wep = 2131624281;

    public static int wifi_wpa = 2131624282;

    public static int delete_message = 2131623936;

    public static int settings_restore = 2131623937;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_QrScannerRebuild = 2131689743;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 2131820545;

    private xml() {
    }
  }
}
