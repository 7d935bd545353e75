/*
 * Fills a caller-supplied string map with device, app and network attributes taken from the shared
 * AppConfig, the application context and preferences, adding a stored user token when one exists.
 */
package app.api3;

import com.ut.device.UTDevice;

import app.json.AppConfig;
import app.util2.PrefUtils;
import app.util2.StringUtils;
import reader.notify.AppHolder;

import java.util.Map;

public class DeviceParams {
  public static void fillDeviceInfo(Map<String, String> map) {
    AppConfig config = AppConfig.getInstance();

    map.put("devId", config.getDevId());
    map.put("manufacturer", config.getManufacturer());
    map.put("dis", config.getDis());
    map.put("imei", config.getImei());
    map.put("androidId", config.getAndroidId());
    map.put("model", config.getModel());
    map.put("sysVer", config.getSysVer());
    // Joins the first two array entries with an asterisk, so values 1080 and 1920 become
    // "1080*1920".
    map.put("resolution", config.getResolution()[0] + "*" + config.getResolution()[1]);
    map.put("loc", config.getLocation()[0] + "*" + config.getLocation()[1]);
    map.put("netType", config.getNetType());

    map.put("appChannel", config.getAppChannel());
    map.put("appVer", config.getAppVer());
    map.put("client", AppConfig.CLIENT);

    map.put("package", AppHolder.context.getPackageName());
    map.put("utdid", UTDevice.getUtdid(AppHolder.context));

    // The token is put only when non-empty, so an empty preference leaves any earlier "token"
    // entry in the map unchanged.
    String token = PrefUtils.getStringOrEmpty("account.user.token");
    if (!StringUtils.isEmpty(token)) {
      map.put("token", token);
    }
  }
}
