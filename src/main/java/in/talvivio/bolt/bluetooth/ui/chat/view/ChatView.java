package in.talvivio.bolt.bluetooth.ui.chat.view;

public interface ChatView {
    /**
     * There are two overloads: one takes a string resource id, the other takes literal text.
     */
    void setStatus(int resourceId);
    void setStatus(String subTitle);

    /**
     * appends message to the chat view
     */
    void appendMessage(String message);

    /**
     * shows a toast with specified message
     */
    void showToast(String message);

    void enableHWButton(boolean isHwButtonEnabled);
}
