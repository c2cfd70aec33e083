// Stand-in for econnect's RMIProxy: a stub whose every call runs the waiter as an outer call of the session.
package com.jalratro.econnect.rmi;

import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.session.Session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

public class RMIProxy {
    private final Session session;

    public RMIProxy(Session session) {
        this.session = session;
    }

    public Object newStub(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                try {
                    return TxUnit.call(session, new Callable<Object>() {
                        public Object call() throws Exception {
                            return method.invoke(WaiterFactory.getWaiter(type), args);
                        }
                    });
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }
}
