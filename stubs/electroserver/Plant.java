/*
 * Builds a node tree and devices from a seed JSON object, then splits time into 30-minute slots
 * counted from the Monday twelve weeks before the Monday of the current week. Readings are not
 * stored: value derives each one from a hash of device, type and slot, and over decides from the
 * same hash, or from the seed's alarm list at a device's last slot, whether it exceeds the
 * threshold. The constructor precomputes every alarm up to each device's last slot, sorts them by
 * slot and then device order, and numbers them from 1. The other methods turn nodes, devices,
 * readings and alarms into beans or maps.
 */
package electroserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmetra.data.ListBean;
import com.lanmetra.data.NowDetailBean;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the monitoring server's plant data: the node tree and devices from the seed, readings
 * computed from a fixed formula every 30 minutes, and the alarms those readings raise.
 */
class Plant {

    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int SLOTS_PER_DAY = 48;
    static final int SLOTS_PER_WEEK = 7 * SLOTS_PER_DAY;
    static final int WEEKS = 12;
    static final String[] TYPE_NAMES = {"全部", "A相电压", "B相电压", "C相电压", "A相电流", "B相电流", "C相电流",
            "漏电电流", "A相温度", "B相温度", "C相温度", "D相温度"};

    static class Node {
        int id, parent, level, groupid;
        String name;
        List<Node> children = new ArrayList<>();
        Device device;
    }

    static class Device {
        int deviceid, index, offlineDays, lastSlot;
        Node node;
        double[] thr = new double[12];
        Set<Integer> alarmNow = new HashSet<>();
        boolean reset;
        List<Alarm> alarms = new ArrayList<>();
    }

    static class Alarm {
        int id, type, slot;
        boolean handled;
        Device dev;
        String value, content;
    }

    final LocalDateTime start, t0;
    final int lastSlot;
    final long baseSlot;
    final String[] units = new String[12];
    final Map<Integer, Node> nodes = new LinkedHashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    final List<Alarm> alarms = new ArrayList<>();
    final Map<Integer, Alarm> alarmById = new LinkedHashMap<>();

    Plant(JsonObject seed, LocalDateTime now) {
        t0 = now.truncatedTo(ChronoUnit.HOURS).plusMinutes(now.getMinute() >= 30 ? 30 : 0);
        start = t0.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay().minusWeeks(WEEKS);
        lastSlot = (int) (Duration.between(start, t0).toMinutes() / 30);
        baseSlot = start.toEpochSecond(ZoneOffset.UTC) / 1800;
        JsonArray u = seed.getAsJsonArray("units");
        for (int t = 1; t <= 11; t++) {
            units[t] = u.get(t - 1).getAsString();
        }
        for (JsonElement e : seed.getAsJsonArray("nodes")) {
            JsonObject o = e.getAsJsonObject();
            Node n = new Node();
            n.id = o.get("id").getAsInt();
            n.parent = o.get("parent").getAsInt();
            n.level = o.get("level").getAsInt();
            n.name = o.get("name").getAsString();
            n.groupid = o.has("groupid") ? o.get("groupid").getAsInt() : nodes.get(n.parent).groupid;
            add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            JsonObject o = e.getAsJsonObject();
            Node n = new Node();
            n.id = o.get("id").getAsInt();
            n.parent = o.get("parent").getAsInt();
            n.level = 6;
            n.name = o.get("name").getAsString();
            n.groupid = nodes.get(n.parent).groupid;
            add(n);
            Device d = new Device();
            d.node = n;
            n.device = d;
            d.deviceid = o.get("deviceid").getAsInt();
            d.index = devices.size();
            JsonArray th = o.getAsJsonArray("thresholds");
            for (int t = 1; t <= 11; t++) {
                d.thr[t] = th.get(t - 1).getAsDouble();
            }
            d.offlineDays = o.has("offline") ? o.get("offline").getAsInt() : 0;
            d.lastSlot = lastSlot - d.offlineDays * SLOTS_PER_DAY;
            if (o.has("alarm")) {
                for (JsonElement a : o.getAsJsonArray("alarm")) {
                    d.alarmNow.add(a.getAsInt());
                }
            }
            devices.put(d.deviceid, d);
        }
        for (Device d : devices.values()) {
            for (int s = 0; s <= d.lastSlot; s++) {
                for (int t = 1; t <= 11; t++) {
                    if (over(d, t, s)) {
                        Alarm a = new Alarm();
                        a.dev = d;
                        a.type = t;
                        a.slot = s;
                        a.value = fmt(value(d, t, s));
                        // Alarms older than three days have been handled by the site staff.
                        if (s < lastSlot - 3 * SLOTS_PER_DAY) {
                            a.handled = true;
                            a.content = "已派电工现场检查，线路恢复正常";
                        }
                        alarms.add(a);
                    }
                }
            }
        }
        alarms.sort((a, b) -> a.slot != b.slot ? Integer.compare(a.slot, b.slot) : Integer.compare(a.dev.index, b.dev.index));
        for (Alarm a : alarms) {
            a.id = alarmById.size() + 1;
            alarmById.put(a.id, a);
            a.dev.alarms.add(a);
        }
    }

    private void add(Node n) {
        nodes.put(n.id, n);
        if (n.parent != 0) {
            nodes.get(n.parent).children.add(n);
        }
    }

    private long hash(Device d, int type, int slot) {
        long x = d.deviceid * 0x9E3779B97F4A7C15L + type * 0xC2B2AE3D27D4EB4FL + (baseSlot + slot) * 0x165667B19E3779F9L;
        x ^= x >>> 31;
        x *= 0xBF58476D1CE4E5B9L;
        x ^= x >>> 29;
        return x & Long.MAX_VALUE;
    }

    /** A reading is over its threshold now and then (about once per device a day), and for the seed's "alarm" types at the latest reading. */
    boolean over(Device d, int type, int slot) {
        if (slot == d.lastSlot) {
            return d.alarmNow.contains(type);
        }
        return hash(d, type, slot) % 997 == 0;
    }

    double value(Device d, int type, int slot) {
        long h = hash(d, type, slot);
        if (over(d, type, slot)) {
            return d.thr[type] * (1.04 + ((h >>> 40) % 12) / 100.0);
        }
        double hod = ((baseSlot + slot) % SLOTS_PER_DAY) / 2.0;
        double load = 0.5 + 0.4 * Math.sin(2 * Math.PI * (hod - 8) / 24);
        double noise = ((h >>> 20) % 1000) / 1000.0 - 0.5;
        double v;
        if (type <= 3) {
            v = 220 + 3 * Math.sin(2 * Math.PI * hod / 24 + type) + 4 * noise;
        } else if (type <= 6) {
            v = (8 + (d.deviceid % 7) * 2.5) * (0.4 + load) + 1.5 * noise;
        } else if (type == 7) {
            v = 35 + 30 * load + 20 * noise;
        } else {
            v = 24 + 10 * load + (type - 8) * 1.5 + 2 * noise;
        }
        return Math.min(v, d.thr[type] * 0.95);
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    String time(int slot) {
        return start.plusMinutes(30L * slot).format(F);
    }

    /** Slot of a time: the first slot at or after it (ceil) or the last at or before it. */
    int slotOf(String time, boolean ceil) {
        long m = Duration.between(start, LocalDateTime.parse(time, F)).toSeconds();
        return (int) (ceil ? Math.floorDiv(m + 1799, 1800) : Math.floorDiv(m, 1800));
    }

    String groupname(Device d) {
        return nodes.get(d.node.parent).name + "-" + d.node.name;
    }

    int readingId(Device d, int slot) {
        return d.index * 10000 + slot;
    }

    boolean alarming(Device d, int type) {
        return d.offlineDays == 0 && !d.reset && over(d, type, d.lastSlot);
    }

    int state(Device d) {
        if (d.offlineDays > 0) {
            return 2;
        }
        for (int t = 1; t <= 11; t++) {
            if (alarming(d, t)) {
                return 1;
            }
        }
        return 0;
    }

    List<Device> devicesUnder(Node n) {
        List<Device> out = new ArrayList<>();
        collect(n, out);
        return out;
    }

    private void collect(Node n, List<Device> out) {
        if (n.device != null) {
            out.add(n.device);
        }
        for (Node c : n.children) {
            collect(c, out);
        }
    }

    /** 1 if any device alarms, 0 if the reporting ones are all normal, -1 if none reports. */
    int state(List<Device> ds) {
        int st = -1;
        for (Device d : ds) {
            int s = state(d);
            if (s == 1) {
                return 1;
            }
            if (s == 0) {
                st = 0;
            }
        }
        return st;
    }

    List<Node> roots(int groupid) {
        List<Node> out = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (n.level == 1 && n.groupid == groupid) {
                out.add(n);
            }
        }
        return out;
    }

    List<Device> groupDevices(int groupid) {
        List<Device> out = new ArrayList<>();
        for (Node r : roots(groupid)) {
            out.addAll(devicesUnder(r));
        }
        return out;
    }

    ListBean bean(Node n) {
        ListBean b = new ListBean();
        b.setDataid(n.id);
        b.setLevel(n.level);
        b.setNotename(n.name);
        List<Device> ds = devicesUnder(n);
        int last = -1;
        for (Device d : ds) {
            last = Math.max(last, d.lastSlot);
        }
        if (last >= 0) {
            b.setLast_time(time(last));
        }
        if (n.device != null) {
            b.setDeviceid(n.device.deviceid);
            b.setState(state(n.device));
        } else {
            b.setState(state(ds));
        }
        return b;
    }

    NowDetailBean current(Device d) {
        int s = d.lastSlot;
        NowDetailBean b = new NowDetailBean();
        b.setDataid(readingId(d, s));
        b.setDeviceName(d.node.name);
        b.setNoteid(String.valueOf(d.node.id));
        b.setAddtime(time(s));
        b.setA_voltage(fmt(value(d, 1, s)));
        b.setB_voltage(fmt(value(d, 2, s)));
        b.setC_voltage(fmt(value(d, 3, s)));
        b.setA_current(fmt(value(d, 4, s)));
        b.setB_current(fmt(value(d, 5, s)));
        b.setC_current(fmt(value(d, 6, s)));
        b.setLeakage_current(fmt(value(d, 7, s)));
        b.setA_temperature(fmt(value(d, 8, s)));
        b.setB_temperature(fmt(value(d, 9, s)));
        b.setC_temperature(fmt(value(d, 10, s)));
        b.setD_temperature(fmt(value(d, 11, s)));
        setUnits(b);
        int cur = alarming(d, 4) || alarming(d, 5) || alarming(d, 6) ? 1 : 0;
        b.setCurrent_state(cur);
        b.setOverload_state(String.valueOf(cur));
        b.setCutting_out_state(value(d, 1, s) < 100 || value(d, 2, s) < 100 || value(d, 3, s) < 100 ? "1" : "0");
        b.setLeakage_current_state(alarming(d, 7) ? 1 : 0);
        b.setA_temperature_state(alarming(d, 8) ? 1 : 0);
        b.setB_temperature_state(alarming(d, 9) ? 1 : 0);
        b.setC_temperature_state(alarming(d, 10) ? 1 : 0);
        b.setD_temperature_state(alarming(d, 11) ? 1 : 0);
        b.setLeakage_fa_state(b.getLeakage_current_state());
        b.setAtemperature_fa_state(b.getA_temperature_state());
        b.setBtemperature_fa_state(b.getB_temperature_state());
        b.setCtemperature_fa_state(b.getC_temperature_state());
        b.setDtemperature_fa_state(b.getD_temperature_state());
        return b;
    }

    void setUnits(NowDetailBean b) {
        b.setVoltage_unit(units[1]);
        b.setCurrent_unit(units[4]);
        b.setLeakage_current_unit(units[7]);
        b.setTemperature_unit(units[8]);
    }

    /** A reading of one type as a HistoryDetailBean. */
    Map<String, Object> reading(Device d, int type, int slot) {
        Map<String, Object> m = detail(d, type, fmt(value(d, type, slot)), slot, over(d, type, slot) ? 1 : 0);
        m.put("dataid", readingId(d, slot) * 12 + type);
        return m;
    }

    Map<String, Object> detail(Device d, int type, String value, int slot, int state) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", value);
        m.put("unit", units[type]);
        m.put("type", type);
        m.put("threshold_value", fmt(d.thr[type]));
        m.put("addtime", time(slot));
        m.put("groupname", groupname(d));
        m.put("state", state);
        return m;
    }

    Map<String, Object> alarmBean(Alarm a) {
        Map<String, Object> m = new LinkedHashMap<>();
        // the alarm's kind: each alarm here is a reading over its threshold, 1 主动告警 (2 is 平台预警)
        m.put("state", 1);
        m.put("type", a.type);
        m.put("value", a.value);
        m.put("addtime", time(a.slot));
        if (a.content != null) {
            m.put("content", a.content);
        }
        m.put("groupname", groupname(a.dev));
        m.put("dataid", a.id);
        return m;
    }
}
