// Stand-in for econnect's WaiterFactory: a.b.homeintf.FooHome or a.b.intf.Foo -> a new a.b.waiter.FooWaiter.
package com.jalratro.econnect.plant;

import com.jalratro.econnect.session.Session;

public class WaiterFactory {
    public static Object getWaiter(Class<?> type) throws Exception {
        String pkg = type.getPackage().getName();
        String name = type.getSimpleName().replaceAll("Home$", "");
        pkg = pkg.substring(0, pkg.lastIndexOf('.')) + ".waiter.";
        return Class.forName(pkg + name + "Waiter").getDeclaredConstructor().newInstance();
    }

    public static Session getSession() {
        return TxUnit.getSession();
    }
}
