/*
 * Runs the CustomerBatchSync service through an RMI stub bound to this task's session, calling
 * execute with a null key. Failures are formatted and logged, not rethrown, so run always returns
 * normally.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.out.tasks;

import com.jalratro.crm.crosslink.ip4ctask.cust.out.intf.CustomerBatchSync;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.rmi.RMIProxy;
import com.jalratro.econnect.server.Task;
import com.jalratro.econnect.util.ExceptionFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAllCustTask extends Task {

    private static Logger logger = LoggerFactory.getLogger(GetAllCustTask.class);

    @Override
    public void run() {
        try {
            // 通过当前Session创建RMIProxy
            RMIProxy proxy = new RMIProxy(this.getSession());
            // 得到集成接口的代理
            CustomerBatchSync cbs =
                (CustomerBatchSync)proxy.newStub(CustomerBatchSync.class);
            // 准备接收返回信息的变量
            VariantHolder<String> errMsg = new VariantHolder<String>();
            // 调用集成方法
            if (!cbs.execute(null, errMsg)) {
                // A false result becomes an exception carrying the text the service put in errMsg,
                // so it goes through the same logging path as call failures.
                throw new Exception(errMsg.value);
            }
        } catch (Exception e) {
            // Nothing is rethrown, so whatever scheduled this task never sees the failure except
            // in the log.
            ExceptionFormat.format(e);
            logger.error("GetAllCustTask error:", e);
        }
    }
}
