/*
 * Sends download and install event reports either to the inherited remote service or to the local
 * LogUtil hook, chosen once by the mode passed to the constructor. In override mode, reports about
 * a DownloadTask go to LogUtil, which hands them to whatever LogService is registered, while the
 * NotifyTask and app install variants are dropped. In any other mode every call falls through to
 * RemoteService. The retry method replays stored NotifyTasks through the NotifyTask overloads, so
 * in override mode a retry sends nothing.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.remoteservice.bean.NotifyTask;
import com.zalmevik.hitv.remoteservice.service.RemoteService;
import com.zalmevik.hitv.util.CalculateDate;

import java.util.List;

public class HitvServiceCommService extends RemoteService {
	public static final int NOTOVERRIDE =0;
	public static final int OVERRIDE=1;
	/**
	 * Only the value OVERRIDE changes routing; any other int, such as 2, behaves like NOTOVERRIDE.
	 */
	private int overrideMode=NOTOVERRIDE;
	
	private int getOverrideMode() {
		return overrideMode;
	}
	private void setOverrideMode(int overrideMode) {
		this.overrideMode = overrideMode;
	}
	public HitvServiceCommService(int overrideMode) {
		super();
		setOverrideMode(overrideMode);
	}
	private boolean isOverrideRemoteService() {
		return overrideMode==OVERRIDE;
	}
	/**
	 * In override mode, finish, cancel, pause, resume, install-finish and patching skip a null
	 * task, while start, failed and progress pass the task to LogUtil as it is.
	 */
	@Override
	public void reportDownloadStart(DownloadTask task){
		if (isOverrideRemoteService()) {
			LogUtil.getInstance().reportDownloadStart(task);
		}else {
			super.reportDownloadStart(task);
		}
	};
	/**
	 * NotifyTask reports have no LogUtil counterpart, so override mode throws them away.
	 */
	@Override
	public void reportDownloadStart(NotifyTask task){
		if (!isOverrideRemoteService()) {
			super.reportDownloadStart(task);
		}
	}
	@Override
	public void reportDownloadFinish(DownloadTask task){
		if (isOverrideRemoteService()) {
			if (task!=null) {
				LogUtil.getInstance().reportDownloadFinish(task);
			}
		}else {
			super.reportDownloadFinish(task);
		}
	};
	@Override
	public void reportDownloadFinish(NotifyTask task){
		if (!isOverrideRemoteService()) {
			super.reportDownloadFinish(task);
		}
	}
	@Override
	public void reportDownloadCancel(DownloadTask task){
		if (isOverrideRemoteService()) {
			if (task!=null) {
				LogUtil.getInstance().reportDownloadCancel(task);
			}
		}else {
			super.reportDownloadCancel(task);
		}
	};
	@Override
	public void reportDownloadCancel(NotifyTask task){
		if(!isOverrideRemoteService()){
			super.reportDownloadCancel(task);
		}
	};
	@Override
	public void reportDownloadPause(DownloadTask task){
		if (isOverrideRemoteService()) {
			if (task!=null) {
				LogUtil.getInstance().reportDownloadPause(task);
			}
		}else {
			super.reportDownloadPause(task);
		}
	};
	@Override
	public void reportDownloadPause(NotifyTask task){
		if(!isOverrideRemoteService()){
			super.reportDownloadPause(task);
		}
	};
	@Override
	public void reportDownloadResume(DownloadTask task){
		if (isOverrideRemoteService()) {
			if (task!=null) {
				LogUtil.getInstance().reportDownloadResume(task);
			}
		}else {
			super.reportDownloadResume(task);
		}
	};
	@Override
	public void reportDownloadInstallFinish(DownloadTask task) {
		if (isOverrideRemoteService()) {
			if (task!=null) {
				LogUtil.getInstance().reportDownloadInstallFinish(task);
			}
		}else {
			super.reportDownloadInstallFinish(task);
		}
	};
	@Override
	public void reportDownloadPatching(DownloadTask task) {
		if (isOverrideRemoteService()) {
			if (task!=null) {
				LogUtil.getInstance().reportDownloadPatching(task);
			}
		}else {
			super.reportDownloadPatching(task);
		}
	};
	@Override
	public void reportDownloadResume(NotifyTask task){
		if(!isOverrideRemoteService()){
			super.reportDownloadResume(task);
		}
	};
	/**
	 * App install and uninstall reports are sent only in non-override mode, whichever task type
	 * they carry.
	 */
	@Override
	public void reportAppInstallStart(DownloadTask task){
		if(!isOverrideRemoteService()){
			super.reportAppInstallStart(task);
		}
	};
	@Override
	public void reportAppInstallStart(NotifyTask task){
		if(!isOverrideRemoteService()){
			super.reportAppInstallStart(task);
		}
	};
	@Override
	public void reportAppInstallFinish(DownloadTask task){
		if(!isOverrideRemoteService()){
			super.reportAppInstallFinish(task);
		}
	};
	@Override
	public void reportAppInstallFinish(NotifyTask task){
		if(!isOverrideRemoteService()){
			super.reportAppInstallFinish(task);
		}
	};
	@Override
	public void reportAppUninstalled(Object obj){
		if(!isOverrideRemoteService()){
			super.reportAppUninstalled(obj);
		}
	};
	
	
	
	
	
	
	@Override
	public void retryNotifyHitvService() {
		// getNotifyTasks comes from RemoteService; a null or empty list ends the retry at once.
		List<NotifyTask> notifyTasks = getNotifyTasks();
		if (notifyTasks == null || notifyTasks.size() <= 0) {
			return;
		}
		for (NotifyTask task : notifyTasks) {
			// Action types 0 to 7 map to start, cancel, pause, resume, finish, install start,
			// install finish and uninstall, and any other value is skipped. Because task is a
			// NotifyTask, the compiler picks the NotifyTask overloads.
			switch (task.getActionType()) {
			case 0:
				reportDownloadStart(task);
				break;
			case 1:
				reportDownloadCancel(task);
				break;
			case 2:
				reportDownloadPause(task);
				break;
			case 3:
				reportDownloadResume(task);
				break;
			case 4:
				reportDownloadFinish(task);
				break;
			case 5:
				reportAppInstallStart(task);
				break;
			case 6:
				reportAppInstallFinish(task);
				break;
			case 7:
				// reportAppUninstalled takes an Object, so the NotifyTask is passed on unchanged.
				reportAppUninstalled(task);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void reportDownloadFailed(DownloadTask task) {
		if(isOverrideRemoteService()){
			LogUtil.getInstance().reportDownloadFailed(task);
		}else {
			super.reportDownloadFailed(task);
		}
	}

	@Override
	public void reportDownloadProgress(DownloadTask task) {
		if(isOverrideRemoteService()){
			LogUtil.getInstance().reportDownloadProgress(task);
		}else {
			super.reportDownloadProgress(task);
		}
	}

	/**
	 * Copies the app fields of a DownloadTask into a new NotifyTask tagged with the action type
	 * and today's date, then stores it through insertNotifyTask so retryNotifyHitvService can
	 * replay it later. It is synchronized so callers on this instance insert one at a time.
	 */
	private synchronized void addNotifyTask(DownloadTask task, int type) {
		NotifyTask newtask = new NotifyTask();
		newtask.setAppId(task.getAppId());
		newtask.setAppName((task.getAppName()));
		newtask.setAppSize(task.getAppSize());
		newtask.setAppPackName(task.getAppPackName());
		newtask.setAppVersion(task.getAppVersion());
		newtask.setApkVersion(task.getApkVersion());
		newtask.setAppIconUrl(task.getAppIconUrl());
		newtask.setDeveloper(task.getDeveloper());
		newtask.setActionType(type);
		if ("".equals("")) {
			newtask.setSubscriberId(0L);
		} else {
			newtask.setSubscriberId(Long.parseLong(""));
		}
		newtask.setCreateDate(CalculateDate.today().getTime());
		insertNotifyTask(newtask);
	}


}
