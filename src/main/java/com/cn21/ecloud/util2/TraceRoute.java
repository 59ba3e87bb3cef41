/*
 * Walks the route to a host by running the system ping with a TTL of 1, 2, 3 and so on, up to 29.
 * Each hop's output is matched in turn: a "From <ip>" line names a router, which is pinged again
 * for timings; a "from ...: icmp_seq=1 ttl=" line is recorded as the last hop; any other output is
 * written as a silent hop. The static cancelled flag stops the loop. It is reset at the start of
 * each trace and set by cancel(), by errors or by the last hop.
 */
package com.cn21.ecloud.util2;

import android.util.Log;

import com.cn21.sdk.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRoute {

    /**
     * Blocks until the walk ends. Each hop runs one ping and, for an answering router, a second
     * three-packet ping, and each ping waits up to 4 seconds per reply.
     */
    public static String traceRoute(String ip) {
        TraceHop trace = new TraceHop(ip, 1);
        return runTrace(trace);
    }


    private static class TraceHop {
        private final String host;
        private int hop;

        public TraceHop(String host, int hop) {
            this.host = host;
            this.hop = hop;
        }

        public String getHost() {
            return host;
        }

        public int getHop() {
            return hop;
        }

        public void setHop(int hop) {
            this.hop = hop;
        }
    }

    /**
     * Shared by every trace. A cancel() during a walk stops it after the current hop, but runTrace
     * clears the flag on entry, so a cancel() issued before a trace starts is lost.
     */
    static boolean cancelled = false;

	public static void cancel() {
        cancelled = true;
    }
	
    private static String runTrace(TraceHop trace) {

        String curr = "";
        //匹配IP
        String ipString = "(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}";
        Pattern patternIp = Pattern.compile(ipString);
        //匹配from
        String mFrom = "(?<=from ).*(?=: icmp_seq=1 ttl=)";
        Pattern patternFrom = Pattern.compile(mFrom);
        //匹配时间
        String mTime = "(?<=time=).*?ms";
        Pattern patternTime = Pattern.compile(mTime);
        //用来保存过程
        StringBuilder result = new StringBuilder();
        StringBuilder errorString = new StringBuilder();
        Process ping = null;
        cancelled = false;
        // Every branch below either advances hop or sets cancelled, so the loop ends after at most
        // 29 hops.
        while(!cancelled && trace.getHop() < 30) {
            Logger.i("TraceRouteUtil"," !mFinish && trace.getHop" );
        	 curr = "";
            // -W 4 waits up to 4 seconds and -t sets the TTL. For example, hop 3 runs "ping -c 1
            // -W 4 -t 3 host", and that packet expires at the third router.
            String cmd = "ping -c 1 -W 4 -t " + trace.getHop() +" "+ trace.getHost();
            try {
                ping = Runtime.getRuntime().exec(cmd);
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        ping.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(
                        ping.getErrorStream()));
                String lineString;
                // Lines are joined without separators, so the regexes below see one run-on string.
                while ((lineString = in.readLine()) != null) {
                    curr += lineString;
                }
                while ((lineString = error.readLine()) != null) {
                    errorString.append(lineString + " ");
                }
                in.close();
                error.close();
                ping.waitFor();
                // Any stderr text ends the walk, but this hop's stdout is still parsed below.
                if (!errorString.toString().isEmpty()) {
                    result.append("unknown host or network error").append("]\n");
                    cancelled = true;
                }
                // A capitalised "From" line is a router's reply to the expired packet, and only a
                // dotted IPv4 address is captured from it.
                Matcher matchIp = patternIp.matcher(curr);
            	if (matchIp.find()) {
                String ip = matchIp.group();
                result.append("[")
                        .append(ip)
                        .append("\t\t");
                String temp = execPing(ip);
                // Empty output from the follow-up ping, including a ping that threw, is taken as a
                // network error.
                if (temp.length() == 0) {
                    Log.e("TraceRouteUtil", "traceroute--unknown host or network error");
                    result.append("[unknown host or network error");
                    cancelled = true;
                } else {
                    // Each lazy match runs from "time=" to the first "ms". For example, "time=12.4
                    // ms" yields "12.4 ms", one entry per reply.
                    Matcher match = patternTime.matcher(temp);
                    if (temp.contains("time=")) {
                        while (match.find()) {
                            result.append(match.group()).append("  ");
                        }
                    } else {
                        result.append("*").append("  ");
                    }
                    result.append("]\n");
                    trace.setHop(trace.getHop() + 1);
                }
            } else {
                // A lowercase "from ...: icmp_seq=1 ttl=" line is an echo reply, so this host is
                // recorded as the last hop and the walk ends.
                Matcher matchFrom = patternFrom.matcher(curr);
                if (matchFrom.find()) {
                    String ip = matchFrom.group();
                    result.append("[")
                            .append(ip)
                            .append("\t\t");
                    String temp = execPing(ip);
                    Matcher match = patternTime.matcher(temp);
                    if (temp.contains("time=")) {
                        while (match.find()) {
                            result.append(match.group()).append("  ");
                        }
                    } else {
                        result.append("*").append("  ");
                    }
                    result.append("]\n");
                    cancelled = true;
                } else if (curr.length() == 0) {
                    Logger.e("TraceRouteUtil", "traceroute--unknown host or network error\t");
                    result.append("unknown host or network error]");
                    cancelled = true;
                }else {
                    result.append("[");
                    result.append("*").append("\t\t");
                    result.append("*").append("  ");
                    result.append("]\n");
                    trace.setHop(trace.getHop() + 1);
                }
            }
        } catch (Exception e) {
                // An exception ends the walk.
                e.printStackTrace();
                Logger.d("TraceRouteUtil", "Exception:" + e.getMessage());
                cancelled = true;
            } finally {
                if (ping != null) {
                    try {
                        ping.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d("TraceRouteUtil", " Exception:" + e.getMessage());
                    }
                }
            }
        }
        return result.toString();
    }



    /**
     * Sends three pings and returns their stdout joined without line breaks. Stderr is ignored,
     * and an exception leaves whatever was read so far, often an empty string.
     */
    private static String execPing(String ip) {
        BufferedReader in = null;
        String curr = "";
        Process ping = null;
        try {
            ping = Runtime.getRuntime().exec("ping -c 3 -W 4 " + ip);
            in = new BufferedReader(new InputStreamReader(ping.getInputStream()));
            String lineString;
            while ((lineString = in.readLine()) != null) {
                curr += lineString;
            }
            in.close();
            ping.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (ping != null) {
                    ping.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return curr;
    }
}
