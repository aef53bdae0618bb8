/*
 * Makes sure a directory exists and is writable, then copies the files bundled under the
 * MediaServer assets folder into it. Fileinit is the entry point. It rejects a null path and calls
 * isFilePath, which creates missing directories through mkDir. It then checks write access before
 * calling copyFolderFromAssets. The helpers share only the log tag.
 */
package com.zalmevik.multiscreen.dlna.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    private final static String TAG = "FileUtil";

    /**
     * Returns -1 for a null path or a directory that stays unwritable, and 0 otherwise. A
     * directory that could not be created also gives 0, and in that case nothing is copied.
     */
    @SuppressLint("NewApi")
	public static int Fileinit(Context context,String newPath) 
	{
		if(newPath == null)
		{
			Log.d(TAG, newPath + " is null!" );
			return -1;
		}
		if(isFilePath(newPath)==false)
		{
			return 0;
		}
		File dir = new File(newPath);
		// Write permission is requested before the check, so a directory that only lacked the
		// write bit can still pass.
		dir.setWritable(true);
		if (!dir.canWrite())
		{
			Log.d(TAG, newPath + " is not writable" );
			return -1;
		}
		else
		{
			Log.d(TAG, newPath + " is writable" );
		}
		
		// 将asset/MediaServer 文件夹中所有文件复制到newPath指定文件夹
		copyFolderFromAssets(context, newPath);
		return 0;
	}
    
	/**
	 * A fresh File is checked after the mkDir attempt, so true means the directory exists now.
	 */
	private static boolean isFilePath(String dir) {
		// dir must end with "/"
		File file = new File(dir);
		if (file.exists() == false)
		{
			mkDir(dir);
			Log.d(TAG, "is not exist!mkdir:" + dir);
		}

		if(new File(dir).exists() == false)
		{
			Log.d(TAG, "is not exist!mkdir:" + dir);
			return false;
		}
		Log.d(TAG, dir + " is exist!");
		return true;

	}
    
	private static void mkDir(String dir)
	{

		File dirFile = new File(dir);
		if((dirFile.exists() == false))
		{
			// One path prefix is created per pass. For "/a/b/c" it makes "/a", then "/a/b". With
			// no slash left, subBegin becomes length+1 = 7, so the whole "/a/b/c" is made and the
			// loop breaks.
			int begin = 1;
			
			while(!dirFile.exists()) {
				
				int subBegin = dir.indexOf("/", begin)+1;
				if(subBegin == 0)
				{
					subBegin = dir.length() + 1;
				}
				String temp = (String) dir.subSequence(0, subBegin-1);
				
				File dirFilePath = new File(temp);
				if(!dirFilePath.exists())
				{
					dirFilePath.mkdir();
					Log.d(TAG, "is not exist!mkdir:" + temp);
				}
				
				begin = subBegin;
				
				dirFile = new File(dir);
				if(subBegin > dir.length())
				{
					break;
				}
			}
		}
	}

	private static void copyFolderFromAssets(Context context, String newPath){
		File tempFile = null;
		Log.d(TAG, "newPath is :"+newPath);
		String tempFileName = null;
		String folder = "MediaServer";
		String fileList[] = null;
		
		try{
			Resources resources = context.getResources();
			// If listing fails, the exception is only printed.
			fileList = resources.getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {

			new File(newPath).mkdirs();

			Log.d(TAG, "file number is "+Integer.toString(fileList.length));
			for (int i=0;i<fileList.length;i++){
				tempFile = new File(fileList[i]);
				tempFileName = tempFile.getName().toString();
				InputStream ins = context.getResources().getAssets().open(folder + "/" + fileList[i]);
				String path = null;
				if(newPath.endsWith(File.separator))
				{
					path = newPath + tempFileName;
				}else {
					path = newPath + "/" + tempFileName;
				}

				// Each asset is streamed in 5120-byte chunks to a file with the same name under
				// newPath. Any exception ends the loop, so later assets are not copied.
				FileOutputStream fos = new FileOutputStream(path);
				int len = 0;
				byte[] buf = new byte[1024*5];
				while ((len = ins.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
				fos.flush();
				fos.close();
				ins.close();
			}
			Log.d(TAG, "copy files ok! ");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
}
