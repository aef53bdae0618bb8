/*
 * Watches a directory tree by giving each directory its own FileObserver, since a single
 * FileObserver sees only one directory. startWatching walks the tree with a stack, skipping hidden
 * or dot-named directories and any name in the exclusion set, then starts one child observer per
 * directory; each child forwards events with the full path to this object's onEvent.
 * scanFileNowOrLazying drains a separate list of pending paths, broadcasting a media scan request
 * for every path that has waited over ten seconds. stopWatching stops all children and resets both
 * lists, so a later start walks the tree again.
 */
package com.beltenor.base.conn.fileAccess;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import com.beltenor.base.util.LazyDelelteObserver;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class is a concrete FileObserver that, when started on a particular file
 * or directory, will recurse through all subdirectories emitting events from
 * all of them.
 */
public class RecursiveFileObserver extends FileObserver {
	String mPath;
	int mMask;
	List<SingleFileObserver> mObservers;
	/**
	 * Creation, deletion, finished writes and moves; this is the mask used by the three-argument
	 * constructor.
	 */
	public static int CHANGES_ONLY = CREATE | DELETE | CLOSE_WRITE | MOVED_FROM
			| MOVED_TO | MOVE_SELF;
	
	/**
	 * Paths waiting for a delayed scan; being copy-on-write, the list allows entries to be removed
	 * while it is iterated.
	 */
	private CopyOnWriteArrayList<LazyDelelteObserver> fileObserverDeleter=new CopyOnWriteArrayList<LazyDelelteObserver>();
	private Context providerRemoteService;
	private HashSet<String> exludingPathSet;

	public RecursiveFileObserver(String path, Context context, HashSet<String> exludingPathSet) {
		// Watches only CHANGES_ONLY events; the context is kept for sending scan broadcasts later.
		this(path, CHANGES_ONLY);
		this.providerRemoteService=context;
		this.exludingPathSet=exludingPathSet;
	}

	public RecursiveFileObserver(String path, int mask) {
		super(path, mask);
		mPath = path;
		mMask = mask;
	}

	@Override
	public void onEvent(int event, String path) {
		
	}

	@Override
	public void startWatching() {
		// A second call does nothing until stopWatching sets the list back to null.
		if (mObservers != null)
			return;
		mObservers = new ArrayList<SingleFileObserver>();
		Stack<String> stack = new Stack<String>();
		stack.push(mPath);

		while (!stack.isEmpty()) {
			String parent = String.valueOf(stack.pop());
			if(parent==null){
				continue;
			}
			// Every popped directory gets its own observer, the root included.
			mObservers.add(new SingleFileObserver(parent, mMask));
			File file = new File(parent);
			// Lists only visible subdirectories whose names do not start with a dot; listFiles
			// returns null when the path is not a readable directory, and such a path is watched
			// but not descended into.
			File[] files=file.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					return pathname.isDirectory()&&!pathname.isHidden() 
							&& !pathname.getName().startsWith(".");
				}
			});
			if(files==null){
				continue;
			}
			for (File f : files) {
				if (!f.isHidden() && f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) {
					// Exclusion matches a directory's own name at any depth, e.g. "snapshots"
					// skips both root/snapshots and root/a/snapshots.
					if(exludingPathSet==null||!exludingPathSet.contains(f.getName())){
						stack.push(f.getPath());
					}
				}
			}
		}
		// Observers start only after the whole walk, so none of them fires while the traversal is
		// still running.
		for (SingleFileObserver observer : mObservers) {
			observer.startWatching();
		}
	}

	@Override
	public void stopWatching() {
		if (mObservers == null)
			return;
		for (SingleFileObserver observer : mObservers) {
			observer.stopWatching();
		}
		mObservers.clear();
		fileObserverDeleter.clear();
		mObservers = null;
		fileObserverDeleter=new CopyOnWriteArrayList<LazyDelelteObserver>();
	}
	
	/**
	 * 对等待超过10秒的路径发送媒体扫描广播，并将其移出等待列表
	 */
	public void scanFileNowOrLazying() {
		for (LazyDelelteObserver lazy : fileObserverDeleter) {
			// Example: a path queued at time t is broadcast by the first call after t + 10000 ms;
			// earlier calls leave it waiting.
			if (System.currentTimeMillis() - lazy.waitTime > (1000 * 10)) {
				providerRemoteService.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",Uri.parse("file://"+ lazy.relativePath)));
				Log.i(RecursiveFileObserver.class.getSimpleName(),
						"DELETE: " + lazy.relativePath);
			}
		}
		// A second pass removes the expired entries, relying on the copy-on-write list to allow
		// remove inside the loop.
		for (LazyDelelteObserver lazy : fileObserverDeleter) {
			if ((System.currentTimeMillis() - lazy.waitTime) > (1000 * 10)) {
				fileObserverDeleter.remove(lazy);
			}
		}
	}

	class SingleFileObserver extends FileObserver {
		String mPath;

		public SingleFileObserver(String path) {
			this(path, CHANGES_ONLY);
			mPath = path;
		}

		public SingleFileObserver(String path, int mask) {
			super(path, mask);
			mPath = path;
		}

		@Override
		public void onEvent(int event, String path) {
			// Joins this directory with the event's relative name to give the full path passed
			// upward.
			String newPath = mPath + "/" + path;
			// Drops null paths and names starting with two dots; a name such as .tmp, with a
			// single leading dot, is still forwarded.
			if(path!=null&&!(path.startsWith(".")&&path.startsWith(".."))){
				RecursiveFileObserver.this.onEvent(event, newPath);
			}
		}
	}
}
