/*
 * Holder for the download directory and the disk kind. DownloadJob appends its file name straight
 * onto filePath, which is why the path must end in "/".
 */
package phone.hitv.android.appupdate.bean;

/**
 * Where the update package is downloaded to.
 */
public class FilePathInfo {

	/** directory, ending in "/" */
	private String filePath;

	/** 1: internal storage, 2: SD card */
	private int diskType;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setDiskType(int diskType) {
		this.diskType = diskType;
	}
}
