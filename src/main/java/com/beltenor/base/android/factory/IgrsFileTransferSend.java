/*
 * Sends one local file to a peer through a Smack FileTransferManager and reports progress to an
 * optional IgrsP2pPutListener. sendFile blocks the calling thread, polling the outgoing transfer
 * until it completes, fails, is refused or is cancelled. Progress goes out as a percentage, and -1
 * marks each failure status. A missing file makes it return before any transfer is created or any
 * listener is called.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.listener.IgrsP2pPutListener;
import com.beltenor.base.android.util.Config;
import com.beltenor.base.android.util.IgrsUtil;

import java.io.File;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

/**
 * 用于发送文件
 * <P>
 * <li>类名称：IgrsFileTransferSend
 * <li>该类所属包:com.beltenor.base.android.factory
 */
final class IgrsFileTransferSend {

	/**
	 * Instance field, so the debug flag is read again for each sender.
	 */
	private boolean DEBUG = Config.getKey("igrs.debug").trim().equals("true");
	
	private FileTransferManager fileTransferManager = null;
	private IgrsP2pPutListener p2pPutListener = null;
	private File file = null;
	private String to = null;
	private String description = null;
	
	public IgrsFileTransferSend(FileTransferManager fileTransferManager,
			                                               File file, String to,
			                                               String description,
			                                               IgrsP2pPutListener p2pPutListener) {
		this.fileTransferManager = fileTransferManager;
		this.file = file;
		this.to = to;
		this.description = description;
		this.p2pPutListener = p2pPutListener;
	}
	
	protected void sendFile() {
		
		// With no file there is no transfer and no callback, so the listener never learns the send
		// did not start.
		if (!file.exists()) return;
		
		OutgoingFileTransfer fileTransfer = 
				fileTransferManager.createOutgoingFileTransfer(to);

		try {
			String fileName = file.getName();
			long fileSize = file.length();
			
			if (DEBUG) {
				System.out.println("Start send: fileName="+fileName+" fileSize="+fileSize);
			}
			
		    // 进行文件传送处理
			fileTransfer.sendFile(file, description);
			
			if(DEBUG){
				System.out.println("Send start:"+ IgrsUtil.getCurrentTime());
			}
			
			// progress holds the last reported fraction. A new value is sent only when it exceeds
			// that by more than 0.01 and is not 1: from 0, a reading of 0.02 sends 2, and 0.025
			// next is skipped.
			double progress = 0, currentProgress = 0;
			while (true) {
				FileTransfer.Status status = fileTransfer.getStatus();
				if (status.equals(FileTransfer.Status.in_progress)) {
				    // 得到当前进度
					currentProgress = fileTransfer.getProgress();
				    // 当进度大于一定改变时通知界面
					if (currentProgress - progress > 0.01 && currentProgress!=1) {
						// 返回当前发送状态
						if(p2pPutListener != null)
						   p2pPutListener.send_Status((int) (currentProgress * 100));
						if (DEBUG) {
							System.out.println("Send progress="+currentProgress);
						}
						progress = currentProgress;
					}
				} else if (status.equals(FileTransfer.Status.error)) {
					if (DEBUG) {
						System.out.println("Send status="+status);
					}
					if(p2pPutListener != null)
						   p2pPutListener.send_Status(-1);
					break;
				} else if (status.equals(FileTransfer.Status.refused)) {
					if (DEBUG) {
						System.out.println("Send status="+status);
					}
					if(p2pPutListener != null)
						   p2pPutListener.send_Status(-1);
					break;
				} else if (status.equals(FileTransfer.Status.cancelled)) {
					if (DEBUG) {
						System.out.println("Send status="+status);
					}
					if(p2pPutListener != null)
						   p2pPutListener.send_Status(-1);
					break;
				} else if (status.equals(FileTransfer.Status.complete)) {
					if(p2pPutListener != null)
						   p2pPutListener.send_Status((int) fileTransfer.getProgress()*100);
				    if (DEBUG) {
						System.out.println("Send progress="+currentProgress);
						System.out.println("Send end:"+ IgrsUtil.getCurrentTime());
						System.out.println("Send file "+ fileName + " success!");
					}
					break;
				}
			}
		} catch (XMPPException e) {
			// An XMPPException from sendFile cancels the transfer, and no status is sent to the
			// listener.
			fileTransfer.cancel();
		}
		
	}

}
