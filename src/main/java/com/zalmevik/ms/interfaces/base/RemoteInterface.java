/*
 * Declares one no-argument String getter per remote-control key, so callers ask an implementation
 * for a key's value by meaning instead of hard-coding it. The getters are grouped roughly as power
 * and info, channel and volume, digits, playback, navigation and OK, colour keys, menu and source,
 * extra function keys, mouse buttons, app and player shortcuts, search and captions, game-pad
 * buttons and VGR commands.
 */
package com.zalmevik.ms.interfaces.base;

public interface RemoteInterface {
	public String getKeyPower();
	
	public String getKeyMute();
	
	
	public String getKeyInfo();
	
	public String getKeyAudio();

	//channel ctrl
	public String getKeyChannelUp();
	
	public String getKeyChannelDown();
	
	public String getKeyVolumeUp();
	public String getKeyVolumeDown();
	/**
	 * TV mute and unmute each have their own getter, separate from getKeyMute above.
	 */
	public String getKeyTvMute();
	public String getKeyTvUnMute();
	
	/**
	 * These digit getters share names with getKey0 to getKey9 in KeyBoardBaseInterface, but
	 * neither interface extends the other, so they are separate declarations.
	 */
	public String getKey1();
	public String getKey2();
	public String getKey3();
	public String getKey4();
	public String getKey5();
	public String getKey6();
	public String getKey7();
	public String getKey8();
	public String getKey9();
	public String getKey0();
	
	
	
	public String getKeyPrograms();
	public String getKeyFavoritess();
	public String getKeyRests();
	
	public String getKeyTxt();

	
	//other keys
	public String getKeyPlay();
	public String getKeyPause();
	
	public String getKeyStop();  
	public String getKeyRecord();
	
	public String getKeyForwards();
	
	public String getKeyReturns();
	
	public String getKeyBacks();
	
	public String getKeyPrevious();
	
	public String getKeyNext();

	/**
	 * These direction keys are separate from the game-pad direction getters further down, such as
	 * getKeyGameUp.
	 */
	public String getKeyLeft();
	public String getKeyRight();
	public String getKeyUp();
	public String getKeyDown();
	public String getKeyOk();
	
	public String getKeyRed();
	public String getKeyGreen();
	public String getKeyYellow();
	public String getKeyBlue();
	
	public String getKeyExit();
	public String getKeyMenu();
	public String getKeySources();
	public String getKeyHome();
	
	
	// multi keys
	public String getKeyZoom();
	public String getKeySubtitle();
	public String getKeyAlternates();
	public String getKeyTimeShift();
	public String getKeyMts();
	public String getKeyPvr();
	public String getKeyEpg();
	public String getKey3ds();
	/**
	 * getKeyDownMouseSesliders sits above the mouse comment, yet by name it pairs with
	 * getKeyUpMouseSesliders just below it.
	 */
	public String getKeyDownMouseSesliders();
	
	//keys for Mouse's attr
	public String getKeyUpMouseSesliders();
	

	/**
	 * Each of the three mouse buttons (left, right and middle) has its own getter.
	 */
	public String getKeyLeftMouseKey();
	public String getKeyRightMouseKey();
	public String getKeyMiddleMouseKey();
	
	
	
	//radios
	public String getRadios();
	
	//jubao
	public String getKeyJuBao();
	
	public String getKeyLanguage();
	public String getKeySleeps();
	public String getKeySavePowers();
	
	
	//tv key apptv mediatv tiantian
	public String getKeyTvVidaa();
	public String getKeyAppVidaa();
	public String getKeyMediaVidaa();
	public String getKeyVodVidaa();
	public String getKeyTvs();
	
	
	
	
	public String getKeyVideo();
	public String getKeyPlayerVideo();
	
	public String getKeyPlayerAudio();
	
	public String getKeyPlayerQiyi();
	
	public String getKeyPlayerLetv();
	
	public String getKeyPlayerPhoto();
	
	public String getKeyAudioTracks();
	
	public String getKeyAudioChannels();
	
	//search
	public String getKeySearch();
	
	//cc
	public String getKeyCc();
	
	//channel line& dot
	public String getKeyChannelLine();
	public String getKeyChannelDot();
	
	//VoiceCmd
	public String getKeyVoiceUp();
	public String getKeyVoiceDown();
	
	 //game keys
	public String getKeyButtonA();
	/**
	 * The game-pad face, Select, Start and shoulder button getters come before the four game
	 * direction getters.
	 */
	public String getKeyButtonB();
	public String getKeyButtonX();
	public String getKeyButtonY();
	public String getKeyButtonSelect();
	public String getKeyButtonStart();
	public String getKeyButtonL1();
	public String getKeyButtonR1();
	public String getKeyButtonL2();
	public String getKeyButtonR2();
	public String getKeyGameUp();
	public String getKeyGameDown();
	public String getKeyGameLeft();
	public String getKeyGameRight();
	
	
	//VGR keys
	public String getKeyVgrActive();
	/**
	 * The VGR getters cover activation and deactivation, left and right, wave and wave left or
	 * right, and command start, stop and exit.
	 */
	public String getKeyVgrDeActive();
	public String getKeyVgrRight();
	public String getKeyVgrLeft();
	public String getKeyVgrCmdStop();
	public String getKeyVgrWave();
	public String getKeyVgrCmdExit();
	public String getKeyVgrCmdStart();
	public String getKeyVgrWaveLeft();
	public String getKeyVgrWaveRight();
}
