/*
 * Holds a success flag and a task_id string. An absent success value stays false, and an absent
 * task_id stays null.
 */
package in.talvivio.bolt.boltPojos;

public class BoltNewTaskIdPojo {

    private boolean success;
    private String task_id;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
