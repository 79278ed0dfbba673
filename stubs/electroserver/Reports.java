/*
 * Lists twelve weekly reports per node, newest first, with ids equal to node id times 100 plus the
 * week index. Each report page is rendered as HTML from that week's 336 slots, giving per-type
 * minimum, maximum and mean values plus the alarms of the node's devices. It reads everything from
 * the Plant it is given, and page returns null for an unknown id.
 */
package electroserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's weekly reports: one report per node and week, the page computed from that
 * week's readings and alarms.
 */
class Reports {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM.dd");
    private final Plant plant;

    Reports(Plant plant) {
        this.plant = plant;
    }

    /** Newest week first; reportid = node id * 100 + week number (0 = oldest). */
    List<Map<String, Object>> list(Plant.Node n) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = Plant.WEEKS - 1; k >= 0; k--) {
            LocalDateTime from = plant.start.plusWeeks(k);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("reportid", String.valueOf(n.id * 100L + k));
            m.put("title", n.name + "监测周报(" + from.format(DAY) + "-" + from.plusDays(6).format(DAY) + ")");
            m.put("time", from.plusWeeks(1).plusHours(8).format(Plant.F));
            out.add(m);
        }
        return out;
    }

    /** The report page, or null when the id names no report. */
    String page(long reportid) {
        Plant.Node n = plant.nodes.get((int) (reportid / 100));
        int k = (int) (reportid % 100);
        if (n == null || k >= Plant.WEEKS) {
            return null;
        }
        int from = k * Plant.SLOTS_PER_WEEK, to = from + Plant.SLOTS_PER_WEEK - 1;
        List<Plant.Device> ds = plant.devicesUnder(n);
        double[] min = new double[12], max = new double[12], sum = new double[12];
        int records = 0;
        for (Plant.Device d : ds) {
            for (int s = from; s <= Math.min(to, d.lastSlot); s++) {
                for (int t = 1; t <= 11; t++) {
                    double v = plant.value(d, t, s);
                    min[t] = records == 0 ? v : Math.min(min[t], v);
                    max[t] = records == 0 ? v : Math.max(max[t], v);
                    sum[t] += v;
                }
                records++;
            }
        }
        List<Plant.Alarm> alarms = new ArrayList<>();
        for (Plant.Alarm a : plant.alarms) {
            if (a.slot >= from && a.slot <= to && ds.contains(a.dev)) {
                alarms.add(a);
            }
        }
        int handled = 0;
        for (Plant.Alarm a : alarms) {
            handled += a.handled ? 1 : 0;
        }
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>监测周报</title><style>body{font-family:sans-serif;font-size:14px;margin:10px}")
                .append("table{border-collapse:collapse;width:100%}td,th{border:1px solid #ccc;padding:3px;text-align:center}")
                .append(".alarm{color:#d33}</style></head><body>");
        h.append("<h3>").append(esc(n.name)).append(" 监测周报</h3>");
        h.append("<p>统计时间：").append(plant.time(from)).append(" 至 ").append(plant.start.plusMinutes(30L * (to + 1)).format(Plant.F)).append("</p>");
        h.append("<p>监测设备：").append(ds.size()).append(" 台；数据记录：").append(records).append(" 条；告警：")
                .append(alarms.size()).append(" 次（已处理 ").append(handled).append(" 次，未处理 ").append(alarms.size() - handled).append(" 次）</p>");
        h.append("<h4>数据统计</h4><table><tr><th>类型</th><th>最小值</th><th>最大值</th><th>平均值</th><th>单位</th></tr>");
        for (int t = 1; t <= 11; t++) {
            h.append("<tr><td>").append(Plant.TYPE_NAMES[t]).append("</td>");
            if (records == 0) {
                h.append("<td>-</td><td>-</td><td>-</td>");
            } else {
                h.append("<td>").append(Plant.fmt(min[t])).append("</td><td>").append(Plant.fmt(max[t]))
                        .append("</td><td>").append(Plant.fmt(sum[t] / records)).append("</td>");
            }
            h.append("<td>").append(plant.units[t]).append("</td></tr>");
        }
        h.append("</table><h4>告警记录</h4>");
        if (alarms.isEmpty()) {
            h.append("<p>本周无告警</p>");
        } else {
            h.append("<table><tr><th>时间</th><th>位置</th><th>类型</th><th>数值</th><th>处理情况</th></tr>");
            for (Plant.Alarm a : alarms) {
                h.append("<tr class=\"alarm\"><td>").append(plant.time(a.slot)).append("</td><td>").append(esc(plant.groupname(a.dev)))
                        .append("</td><td>").append(Plant.TYPE_NAMES[a.type]).append("</td><td>").append(a.value).append(plant.units[a.type])
                        .append("</td><td>").append(a.handled ? esc(a.content) : "未处理").append("</td></tr>");
            }
            h.append("</table>");
        }
        return h.append("</body></html>").toString();
    }

    static String about() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body style=\"font-family:sans-serif\">"
                + "<h3>关于我们</h3><p>兰美特电气安全监测平台，对建筑配电线路的电压、电流、漏电电流和温度进行实时监测，"
                + "超限即时告警，并按周生成监测报告。</p><p>版本 1.0</p></body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
