package com.zennovan.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennovan.api.PojoParent;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.models.UploadPhotoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The Class FileToUpload.
 */
public class FileToUpload implements Parcelable {

	/**
	 * Multipart header lines must end in CRLF.
	 */
	private final static String NEW_LINE = "\r\n";



    /**
     * The full path to the file(local path).
     */
	public File file;

    /**
     * The filename to set for this file.
     */
	public String fileName = null;

    /**
     * The name of the parameter associated to this file.
     */
	public String paramName = null;

    /**
     * The mime content type to set for this file.
     */
	public String contentType = null;

    public PojoParent.PRIVACY privacy = PojoParent.PRIVACY.FRIENDS;    // image privacy;
    public String description = "";      // image description;

    /**
     * This is never null, because setUploadResult replaces null with PENDING.
     */
    private UploadPhotoModel.UploadResult uploadResult = UploadPhotoModel.UploadResult.PENDING;

    /**
     * the usid.
     */
    public long usid;
    public String photoThumbnailUrl = null;
    public String photoOriginalUrl = null;
    public String photoMediumUrl = null;

    public long albumId;
    public String albumName;

    public boolean isCompressed = true;
    public long lastRetryTime = 0; // record the last retry time.

    private int progress;

    /**
     * Instantiates a new file to upload.
     *
     * @param filePath  the file path
     * @param parameterName the parameter name
     * @param fileName      the file name
     * @param contentType   the content type
     */
	public FileToUpload(String filePath, String parameterName, String fileName,
			String contentType, long albumId, String albumName, PojoParent.PRIVACY privacy, String description) {
		file = new File(filePath);
		this.paramName = parameterName;
		this.contentType = contentType;
        this.albumId = albumId;
        this.albumName = albumName;
        this.privacy = privacy;
        this.description = description;

		// A null or empty name falls back to the file's own name, so "/sdcard/a/b.jpg" gives
		// "b.jpg".
		if (fileName == null || "".equals(fileName))
			this.fileName = file.getName();
		else
			this.fileName = fileName;
	}

	/**
	 * Instantiates a new file to upload from parcel.
	 * 
	 * @param in
	 *            the parcel.
	 */
	public FileToUpload(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them. Changing one side
        // alone shifts every later field.
        privacy = (PojoParent.PRIVACY)in.readSerializable();
        description = in.readString();

        albumId = in.readLong();
        // A null albumName was written as "", so it comes back as "" rather than null.
        albumName = in.readString();
        file = new File(in.readString());
		paramName = in.readString();
		contentType = in.readString();
		fileName = in.readString();

        // A null result falls back to PENDING through the setter.
        setUploadResult((UploadPhotoModel.UploadResult) in.readSerializable());
        photoThumbnailUrl = in.readString();
        photoOriginalUrl = in.readString();
        photoMediumUrl = in.readString();
        // Null URLs travel as the text "null" via String.valueOf and are turned back into null
        // here. A URL that really reads "null" would also become null.
        if (photoThumbnailUrl.equals("null"))
            photoThumbnailUrl = null;
        if (photoOriginalUrl.equals("null"))
            photoOriginalUrl = null;
        if (photoMediumUrl.equals("null"))
            photoMediumUrl = null;

        usid = in.readLong();
	}

	/**
	 * Gets the stream.
	 * 
	 * @return the stream
	 * @throws FileNotFoundException
	 *             the file not found exception
	 */
	public final InputStream getStream() throws FileNotFoundException {
		// The caller owns the returned stream and must close it.
		return new FileInputStream(file);
	}

	/**
	 * Gets the multipart header.
	 * 
	 * @return the multipart header
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 */
	public byte[] getMultipartHeader() throws UnsupportedEncodingException {
		// Example output: Content-Disposition: form-data; name="files"; filename="b.jpg", then
		// Content-Type: image/jpeg, then a blank line. Every line ends in CRLF.
		StringBuilder headerString = new StringBuilder(); // param data
		headerString.append("Content-Disposition: form-data; name=\"")
				.append(paramName).append("\"; filename=\"").append(fileName)
				.append("\"").append(NEW_LINE);
		if (contentType != null) {
			headerString.append("Content-Type: ").append(contentType)
					.append(NEW_LINE);
		}
		// The empty line separates the part headers from the file bytes that follow.
		headerString.append(NEW_LINE);
		return headerString.toString().getBytes("UTF-8");
	}

	/**
	 * Length.
	 * 
	 * @return the long
	 */
	public long length() {
		return file.length();
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		// This is the name on disk, which can differ from fileName, the name sent to the server.
		return file.getName();
	}

	/**
	 * Gets the file name.
	 * 
	 * @return the file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Gets the file.
	 * 
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
		return 0;
	}

	/**
	 * isCompressed, lastRetryTime and progress are not written. A copy read back from a parcel has
	 * true, 0 and 0.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(privacy);
        out.writeString(description);

		out.writeLong(albumId);
        out.writeString(albumName==null?"":albumName);
		out.writeString(file.getAbsolutePath());
		out.writeString(paramName);
		out.writeString(contentType);
		out.writeString(fileName);
        out.writeSerializable(getUploadResult());
        out.writeString(String.valueOf(photoThumbnailUrl));
        out.writeString(String.valueOf(photoOriginalUrl));
        out.writeString(String.valueOf(photoMediumUrl));

        out.writeLong(usid);
	}

	public static final Parcelable.Creator<FileToUpload> CREATOR
			= new Parcelable.Creator<FileToUpload>() {
		@Override
		public FileToUpload createFromParcel(Parcel in) {
			return new FileToUpload(in);
		}

		@Override
		public FileToUpload[] newArray(int size) {
			return new FileToUpload[size];
		}
	};

    // copy fields from PhotoPojo.
    private void copyValuesFrom(PhotoPojo pojo) {
        this.albumId = pojo.albumId;
        this.description = pojo.description;
        this.privacy = pojo.openLevel;
        this.photoOriginalUrl = pojo.photoOriginalUrl;
        this.photoMediumUrl = pojo.photoMediumUrl;
        this.photoThumbnailUrl = pojo.photoThumbnailUrl;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Identity is albumId plus file, matching the fields that equals compares.
        result = prime * result + (int) (this.albumId ^ (this.albumId >>> 32));
        result = prime * result + ((this.file == null) ? 0 : this.file.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }

        if(obj == null){
            return false;
        }

        if(!(obj instanceof FileToUpload)){
            return false;
        }

        FileToUpload inst = (FileToUpload)obj;

        if(this.albumId != inst.albumId){
            return false;
        }

        // An instance with a null file equals no other object.
        if(this.file == null){
            return false;
        }else if(this.file.getAbsolutePath() == null){
            return false;
        }else if(!this.file.getAbsolutePath().equals(inst.file.getAbsolutePath())){
            return false;
        }

        return true;
    }

    public UploadPhotoModel.UploadResult getUploadResult() {
        return uploadResult;
    }

    /**
     * A null status is logged to stderr and stored as PENDING.
     */
    public void setUploadResult(UploadPhotoModel.UploadResult uploadResult) {
        if (uploadResult == null) {
            System.err.print("Status cannot be Null");
            this.uploadResult = UploadPhotoModel.UploadResult.PENDING;
            return;
        }
        this.uploadResult = uploadResult;
    }
}
