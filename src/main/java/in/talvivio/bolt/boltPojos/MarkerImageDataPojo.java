/*
 * Holds one marker image's id, name, local file path, marker id and upload path, and can be built
 * empty, from four values, or from a MarkerImageDataRealmModel.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.MarkerImageDataRealmModel;

public class MarkerImageDataPojo {

    private String id;
    private String imageName;
    private String filePath;
    private String markerId;
    private String uploadPath;

    public MarkerImageDataPojo() {
    }

    /**
     * Leaves uploadPath null because only four values are passed; set it afterwards with
     * setUploadPath.
     */
    public MarkerImageDataPojo(String id, String imageName, String filePath, String markerId) {
        setId(id);
        setFilePath(filePath);
        setImageName(imageName);
        setMarkerId(markerId);
    }

    /**
     * Copies all five values out of the realm model at construction, so later changes to that
     * model do not reach this object; a null realmModel throws NullPointerException at the first
     * getter call.
     */
    public MarkerImageDataPojo(MarkerImageDataRealmModel realmModel) {
        setId(realmModel.getId());
        setImageName(realmModel.getImageName());
        setFilePath(realmModel.getFilePath());
        setMarkerId(realmModel.getMarkerId());
        setUploadPath(realmModel.getUploadPath());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
