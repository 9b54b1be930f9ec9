package map.magicmemo;

/**
 * One cell of the CustomMenu: its caption, its icon's drawable id and the id that the listener
 * gets back.
 */
public class CustomMenuItem {
	private String mCaption = "";
	private int mImageResourceId = 0;
	private int mId = 0;

	public void setCaption(String caption) { mCaption = caption; }
	public String getCaption() { return mCaption; }

	public void setImageResourceId(int imageResourceId) { mImageResourceId = imageResourceId; }
	public int getImageResourceId() { return mImageResourceId; }

	public void setId(int id) { mId = id; }
	public int getId() { return mId; }
}
