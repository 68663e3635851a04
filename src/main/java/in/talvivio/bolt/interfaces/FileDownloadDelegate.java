package in.talvivio.bolt.interfaces;

/**
 * Told when the files have been downloaded, with the number that failed.
 */
public interface FileDownloadDelegate {
    void fileDownloadComplete(int failedCount);
}
