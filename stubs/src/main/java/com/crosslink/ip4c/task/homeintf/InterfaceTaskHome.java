// Stand-in for ip4c's InterfaceTaskHome: registers tasks for ip4c to run.
package com.crosslink.ip4c.task.homeintf;

import com.crosslink.ip4c.task.entity.TaskEntity;

public interface InterfaceTaskHome {
    void register(TaskEntity task) throws Exception;

    void batchRegister(TaskEntity[] tasks) throws Exception;
}
