/*
 * Callback that receives a task's final status and message.
 */
package in.talvivio.bolt.boltPojos;

public interface TaskStatusDelegate {
    void taskStatus(String status, String message);
}
