// Stand-in for the hosts of the module: what the econnect server, ip4c and the workbench desktop would do, from the
// command line. The CRM's schema runs at every start on the database of the system property db.url.
package host;

import com.alibaba.fastjson.JSON;
import com.crosslink.ip4c.common.Configure;
import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.intf.InterfaceExecute;
import com.jalratro.crm.crosslink.ip4ctask.cust.in.intf.CustReceive;
import com.jalratro.crm.crosslink.ip4ctask.point.in.homeintf.PointReceiveHome;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.rmi.RMIProxy;
import com.jalratro.econnect.server.Task;
import com.jalratro.econnect.session.Session;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class Host {
    private static final String MODULE = "com.jalratro.crm.crosslink.ip4ctask.";

    public static void main(String[] args) throws Exception {
        start();
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        VariantHolder<String> msg = new VariantHolder<String>();
        switch (args[0]) {
            case "sql":
                sql(args[1]);
                break;
            case "receive":
                Map<String, Object> result = receive(args[1], args[2], msg);
                System.out.println(msg.value == null ? JSON.toJSONString(result) : "error: " + msg.value);
                break;
            case "adjust":
                System.out.println(adjust(args[1], msg) ? "done" : "error: " + msg.value);
                break;
            case "wedge":
                try {
                    System.out.println(wedge(args[1], Arrays.copyOfRange(rest, 1, rest.length)));
                } catch (Exception e) {
                    System.out.println("error: " + ExceptionFormat.format(e));
                }
                break;
            case "task":
                task(args[1]);
                break;
            case "tasks":
                for (String line : tasks()) {
                    System.out.println(line);
                }
                break;
            case "wechat":
                new WechatBackend((String) Configure.Ip4cTopic.get("WECHAT_API_URL"));
                System.out.println("serving " + Configure.Ip4cTopic.get("WECHAT_API_URL"));
                Thread.currentThread().join();
                break;
            case "frame":
                Desktop.open();
                break;
            default:
                System.out.println("commands: sql FILE | receive cust|point JSON | adjust JSON | wedge NAME ARG... |"
                        + " task NAME | tasks | wechat | frame");
        }
    }

    /** Runs the CRM's schema on the database of TxUnit.url. */
    public static void start() throws Exception {
        sql("classpath:schema.sql");
    }

    /** Runs a SQL script (a file, or classpath:NAME). */
    public static void sql(final String script) throws Exception {
        TxUnit.call(session(), new Callable<Object>() {
            public Object call() throws Exception {
                Tables.execute("RUNSCRIPT FROM '" + script + "'", new ArrayList<Object>());
                return null;
            }
        });
    }

    /** The session of the user in host.user (default ADMIN). */
    public static Session session() {
        return new Session(System.getProperty("host.user", "ADMIN"));
    }

    /** The ip4c inbound call (cust or point) with the JSON object as a map, numbers as BigDecimal, as WC_INTF. */
    public static Map<String, Object> receive(String kind, String json, VariantHolder<String> msg) throws Exception {
        RMIProxy proxy = new RMIProxy(new Session((String) Configure.Ip4cTopic.get("WC_INTF")));
        if ("cust".equals(kind)) {
            return ((CustReceive) proxy.newStub(CustReceive.class)).execute(map(json), msg);
        }
        return ((PointReceiveHome) proxy.newStub(PointReceiveHome.class)).execute(map(json), msg);
    }

    /** PointReceiveHome.genPointAdjustmentBill with custId, ownerId, pntPs, pntEnc, remarks. */
    public static boolean adjust(String json, VariantHolder<String> msg) throws Exception {
        return ((PointReceiveHome) new RMIProxy(session()).newStub(PointReceiveHome.class))
                .genPointAdjustmentBill(map(json), msg);
    }

    private static Map<String, Object> map(String json) {
        Map<String, Object> map = new LinkedHashMap<String, Object>(JSON.parseObject(json));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() instanceof Number) {
                e.setValue(new BigDecimal(e.getValue().toString()));
            }
        }
        return map;
    }

    /** Runs wedge NAME: one argument is the key, several an Object[]; a number is a BigDecimal. */
    public static Object wedge(String name, String... args) throws Exception {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i].matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(args[i]) : args[i];
        }
        final Object key = values.length == 1 ? values[0] : values;
        final Wedge wedge = (Wedge) Class.forName(MODULE + "wedge." + name).getDeclaredConstructor().newInstance();
        return TxUnit.call(session(), new Callable<Object>() {
            public Object call() throws Exception {
                return wedge.run(key);
            }
        });
    }

    /** Runs a scheduled task with a session. */
    public static void task(String name) throws Exception {
        String type = "GetAllCustTask".equals(name) ? "cust.out.tasks." : "coupon.out.task.";
        Task task = (Task) Class.forName(MODULE + type + name).getDeclaredConstructor().newInstance();
        task.setSession(session());
        task.run();
    }

    /** Runs the pending ip4c tasks through the home of TASK.<type code>; a line each: id, type, done or error, message. */
    public static List<String> tasks() throws Exception {
        final Session session = session();
        RecordSet pending = TxUnit.call(session, new Callable<RecordSet>() {
            public RecordSet call() throws Exception {
                return Tables.query("SELECT * FROM INTF_TASK WHERE STATE = 'PD' ORDER BY TASK_ID");
            }
        });
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < pending.recordCount(); i++) {
            Record rc = pending.getRecord(i);
            TaskEntity task = new TaskEntity();
            task.setTypeCode(rc.getField("TYPE_CODE").getString());
            task.setExtDocNum((BigDecimal) rc.getField("EXT_DOC_NUM").getValue());
            task.setSrcDocNum((String) rc.getField("SRC_DOC_NUM").getValue());
            task.setSrcDocUnitId((BigDecimal) rc.getField("SRC_DOC_UNIT_ID").getValue());
            task.setSrcDocType((String) rc.getField("SRC_DOC_TYPE").getValue());
            task.setShopId((BigDecimal) rc.getField("SHOP_ID").getValue());
            task.setWarehId((BigDecimal) rc.getField("WAREH_ID").getValue());
            task.setParam((String) rc.getField("PARAM").getValue());
            final VariantHolder<String> msg = new VariantHolder<String>();
            boolean done = false;
            try {
                String home = (String) Configure.Ip4cTopic.get("TASK." + task.getTypeCode());
                if (home == null) {
                    throw new Exception("no executor set: TASK." + task.getTypeCode());
                }
                done = ((InterfaceExecute) new RMIProxy(session).newStub(Class.forName(home))).execute(task, msg);
            } catch (Throwable e) {
                msg.value = ExceptionFormat.format(e);
            }
            final Object[] row = { done ? "DN" : "ER", msg.value, rc.getField("TASK_ID").getValue() };
            TxUnit.call(session, new Callable<Object>() {
                public Object call() throws Exception {
                    return Tables.execute("UPDATE INTF_TASK SET STATE = ?, MSG = ? WHERE TASK_ID = ?", Arrays.asList(row));
                }
            });
            lines.add(row[2] + " " + task.getTypeCode() + " " + (done ? "done " : "error ") + msg.value);
        }
        return lines;
    }

}
