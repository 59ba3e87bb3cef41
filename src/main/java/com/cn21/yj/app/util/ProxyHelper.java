/*
 * Maps a channel string to a main and backup server host and port plus an autoReport flag, writes
 * them into static AppConfig fields, then logs the hosts and ports. hasMainProxy and
 * hasBackupProxy only test whether those host fields are non-empty, so they reflect a channel only
 * after configureProxy has run. resolveHost hands a host name to a HostResolver thread and returns
 * at once; the address lands in AppConfig.proxyHost later, with an empty string meaning the lookup
 * failed.
 */
package com.cn21.yj.app.util;

import android.text.TextUtils;

import com.cn21.common.log.Logger;

public class ProxyHelper {
    /**
     * Every branch except "UXTestModeTest" overwrites all five fields, so a second call with
     * another channel fully replaces the first choice. That one branch sets only autoReport and
     * keeps whatever hosts and ports AppConfig already held.
     */
    public static void configureProxy(String proxyChannel) {
        // proxyChannel must not be null, since a switch on a null String throws
        // NullPointerException. Matching is exact and case-sensitive, so "JS_IPTV" falls to
        // default.
        switch (proxyChannel) {
            // Five labels fall through to one block, so all of them get identical settings: one
            // host for main and backup, main port 8443, backup port 7443 and reporting on.
            case "js_iptv":
            case "js2_test":
            case "js2_iptv":
            case "js3_test":
            case "js3_iptvtest":
                // Main and backup share this host and differ only by port, so hasMainProxy and
                // hasBackupProxy both return true after this branch.
                AppConfig.serverHost = "host-d.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-d.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;

            // Same shape as the block above with its own host: 8443 main, 7443 backup, reporting
            // on.
            case "ah_iptv":
                AppConfig.serverHost = "host-e.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-e.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Like "ah_iptv": a single host on 8443 and 7443 with reporting on.
            case "gs_iptv":
                AppConfig.serverHost = "host-f.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-f.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Unlike most named-host channels, the main port here is 18443; the backup port stays
            // 7443.
            case "sx_iptv":
                AppConfig.serverHost = "host-j.example";
                AppConfig.serverPort = 18443;
                AppConfig.backupHost = "host-j.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Usual named-host layout: 8443 main, 7443 backup.
            case "zj_iptv":
                AppConfig.serverHost = "host-i.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-i.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Another exception to the 8443 main port: this channel uses 9443 with the usual 7443
            // backup. "hubei_iptv" and "hb_iptv" are distinct strings with different hosts.
            case "hubei_iptv":
                AppConfig.serverHost = "host-b.example";
                AppConfig.serverPort = 9443;
                AppConfig.backupHost = "host-b.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // This label and the three "hb_" labels after it each assign the same host and ports,
            // so all four end with identical AppConfig values.
            case "hb_iptv":
                AppConfig.serverHost = "host-k.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-k.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Same values as "hb_iptv".
            case "hb_EC6110T":
                AppConfig.serverHost = "host-k.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-k.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Same values as "hb_iptv".
            case "hb_EC6108V9":
                AppConfig.serverHost = "host-k.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-k.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Same values as "hb_iptv".
            case "hb_Q21":
                AppConfig.serverHost = "host-k.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-k.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;

            // Own host, 8443 and 7443, reporting on.
            case "hunan_iptv":
                AppConfig.serverHost = "host-c.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-c.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // For this channel the debug log reads "channel to proxy <host> , 8443 , <host> ,
            // 7443", with the same host printed twice.
            case "gz_iptv":
                AppConfig.serverHost = "host-g.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-g.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Own host on the standard 8443 and 7443 pair.
            case "jx_iptv":
                AppConfig.serverHost = "host-l.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-l.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;

            // Own host on the standard 8443 and 7443 pair, reporting on.
            case "sd_iptv":
                AppConfig.serverHost = "host-h.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-h.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;


            // The label mixes case as written; only this exact spelling matches.
            case "haiN_iptv":
                AppConfig.serverHost = "host-m.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-m.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;


            // Last named-host channel; every labelled branch below either sets empty hosts or, for
            // "UXTestModeTest", leaves them unchanged.
            case "xj_iptv":
                AppConfig.serverHost = "host-a.example";
                AppConfig.serverPort = 8443;
                AppConfig.backupHost = "host-a.example";
                AppConfig.backupPort = 7443;
                AppConfig.autoReport = true;
                break;
            // Only reporting is switched on; host and port fields keep their previous values.
            // Right after a call for "xj_iptv" they would still hold that channel's host with 8443
            // and 7443.
            case "UXTestModeTest":
                AppConfig.autoReport = true;
                break;
            // From here on, channels set both hosts to an empty string and both ports to 80, so
            // hasMainProxy and hasBackupProxy return false. These channels differ only in
            // autoReport.
            case "jsJJC_iptv":
            case "jsJJC_iptv_test":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;

            // Empty hosts with reporting on.
            case "home02":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            // Seventeen labels share this block: "gd_iptv", "gd_0901", "gd_0902" and "gd_0905"
            // through "gd_0918". "gd_0903" and "gd_0904" are not listed and reach default. There
            // they get the same hosts and ports but autoReport false.
            case "gd_iptv":
            case "gd_0901":
            case "gd_0902":
            case "gd_0905":
            case "gd_0906":
            case "gd_0907":
            case "gd_0908":
            case "gd_0909":
            case "gd_0910":
            case "gd_0911":
            case "gd_0912":
            case "gd_0913":
            case "gd_0914":
            case "gd_0915":
            case "gd_0916":
            case "gd_0917":
            case "gd_0918":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            // Empty hosts with reporting off, which is exactly what the default branch produces.
            case "sc2_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;

            // Empty hosts with reporting on; this and the next three labels differ from default
            // only in autoReport.
            case "jl_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;

            // Empty hosts, reporting on.
            case "qh_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;

            // Empty hosts, reporting on; "hn_iptv" and "hunan_iptv" are separate labels with
            // different results.
            case "hn_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;

            // Empty hosts, reporting on.
            case "cq_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;

            // This branch and each one down to "ln_iptv" sets empty hosts, ports 80 and autoReport
            // false, so each gives exactly the default branch's values.
            case "huaWei":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "xiaoMi":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "OPPO":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "aiJia":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "dangBei":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "letv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "qiPo":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "haiXin":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            // The "nx_"-prefixed labels from here on each have their own block but assign
            // identical values.
            case "nx_beiEr":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "nx_6110t":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;

            // Same values as the other "nx_" labels: empty hosts, ports 80, reporting off.
            case "nx_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "nx_ZTE":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "nx_V9A":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "nx_V9":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;

            case "nx_HuaWei":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;

            // "ln_iptv", "fj_iptv" and "gx_iptv" switch reporting back on while keeping empty
            // hosts.
            case "ln_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            case "fj_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            case "gx_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;

            // The next four labels again match the default values exactly: empty hosts, ports 80,
            // no reporting.
            case "beeVideo":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "shafa":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "tvHuan":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "360zhuShou":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;

            // "hlj_iptv" and the four labels after it keep empty hosts but turn reporting on.
            case "hlj_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            case "yueMe":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            case "yueMe_test":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            case "sh_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;
            case "yunN_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = true;
                break;

            // The last three labelled branches again equal the default branch.
            case "bj_iptv":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "huawei_sc":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
            case "ctott":
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;

            // Any channel string not listed above ends here, so both has-proxy checks return false
            // and reporting is off.
            default:
                AppConfig.serverHost = "";
                AppConfig.serverPort = 80;
                AppConfig.backupHost = "";
                AppConfig.backupPort = 80;
                AppConfig.autoReport = false;
                break;
        }

        // Logs hosts and ports but not autoReport; an empty-host channel prints "channel to proxy
        // , 80 ,  , 80".
        Logger.d("ProxyHelper", "channel to proxy " + AppConfig.serverHost + " , " + AppConfig.serverPort + " , " + AppConfig.backupHost + " , " + AppConfig.backupPort);
    }

    /**
     * Returns immediately, so code reading AppConfig.proxyHost right after this call can still see
     * the old value. Each call starts a new thread, and when two overlap, the one finishing last
     * sets the field.
     */
    public static void resolveHost(String proxyHost) {
        HostResolver resolver = new HostResolver(proxyHost);
        resolver.start();
    }

    /**
     * True after a named-host branch, or after "UXTestModeTest" if an earlier call had set a
     * non-empty host; every empty-host branch makes it false.
     */
    public static boolean hasMainProxy() {
        return !TextUtils.isEmpty(AppConfig.serverHost);
    }

    /**
     * Every branch that assigns hosts gives the backup the same host as the main, so after any
     * such branch this returns the same as hasMainProxy.
     */
    public static boolean hasBackupProxy() {
        return !TextUtils.isEmpty(AppConfig.backupHost);
    }
}
