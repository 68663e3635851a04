package in.talvivio.bolt.interfaces;

/**
 * Result of a file upload: the download url, or an error message.
 */
public interface FirebaseFileUploadDelegate {
    void onSuccess(String imagePath);

    void onFailure(String message);
}
