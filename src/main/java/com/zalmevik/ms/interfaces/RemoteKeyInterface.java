/*
 * Gives one shared object whose getters return remote-control key strings inherited from RemoteKey
 * or the RemoteInterface it implements, so callers can send a named key without touching the
 * constants directly. No getter changes state, so the getters can be called in any order once
 * getInstance has returned the object. Most getters return the constant of matching name, but a
 * few near the end reuse constants that other getters already return.
 */
package com.zalmevik.ms.interfaces;

import com.zalmevik.ms.interfaces.base.RemoteInterface;
import com.zalmevik.ms.keybase.RemoteKey;

/**
 * 【远程遥控接口】
 * 
 * 
 */
public final class RemoteKeyInterface extends RemoteKey implements RemoteInterface {

    /**
     * Cached single instance; it is null only until getInstance first runs.
     */
    private static RemoteKeyInterface mRemoteKeyInterface = null;

    /**
     * The class is final and this constructor is private, so neither a subclass nor outside code
     * can create a second object beside the cached one.
     */
    private RemoteKeyInterface() {

    }

    /**
     * Builds the object on the first call and returns that same object on every later call, since
     * nothing resets the field.
     */
    public static RemoteKeyInterface getInstance() {
        if (mRemoteKeyInterface == null) {
            mRemoteKeyInterface = new RemoteKeyInterface();
        }

        return mRemoteKeyInterface;
    }

    /**
     * Each getter returns exactly one constant and computes nothing; for example, getKeyHome
     * returns KEY_HOME unchanged.
     */
    public String getKeyHome() {
        return KEY_HOME;
    }

    public String getKeyMenu() {
        return KEY_MENU;
    }

    public String getKeyChannelUp() {
        return KEY_CHANNELUP;
    }

    public String getKeyChannelDown() {
        return KEY_CHANNELDOWN;
    }

    public String getKeyVolumeDown() {
        return KEY_VOLUMEDOWN;
    }

    public String getKeyVolumeUp() {
        return KEY_VOLUMEUP;
    }

    public String getKeyJuBao() {
        return KEY_JUBAO;
    }

    public String getKeyReturns() {
        return KEY_RETURNS;
    }

    public String getKeyDown() {
        return KEY_DOWN;
    }

    public String getKeyLeft() {
        return KEY_LEFT;
    }

    public String getKeyRight() {
        return KEY_RIGHT;
    }

    public String getKeyUp() {
        return KEY_UP;
    }

    public String getKeyOk() {
        return KEY_OK;
    }

    /**
     * These digit getters read RemoteKey's KEY_0 to KEY_9, which are separate from the same-named
     * digit getters of KeyBoardInterface that are based on KeyBoardBase.
     */
    public String getKey0() {
        return KEY_0;
    }

    public String getKey1() {
        return KEY_1;
    }

    public String getKey2() {
        return KEY_2;
    }

    public String getKey3() {
        return KEY_3;
    }

    public String getKey4() {
        return KEY_4;
    }

    public String getKey5() {
        return KEY_5;
    }

    public String getKey6() {
        return KEY_6;
    }

    public String getKey7() {
        return KEY_7;
    }

    public String getKey8() {
        return KEY_8;
    }

    public String getKey9() {
        return KEY_9;
    }

    public String getKeyMute() {
        return KEY_MUTE;
    }

    public String getKeyRed() {
        return KEY_RED;
    }

    public String getKeyBlue() {
        return KEY_BLUE;
    }

    public String getKeyYellow() {
        return KEY_YELLOW;
    }

    public String getKeyGreen() {
        return KEY_GREEN;
    }

    public String getKeyRests() {
        return KEY_RESTS;
    }

    public String getKeyStop() {
        return KEY_STOP;
    }

    public String getKeyPlay() {
        return KEY_PLAY;
    }

    public String getKeyPause() {
        return KEY_PAUSE;
    }

    public String getKeyExit() {
        return KEY_EXIT;
    }

    public String getKeyPower() {
        return KEY_POWER;
    }

    public String getKeySearch() {
        return KEY_SEARCH;
    }

    /**
     * The mouse getters return constants with a plural KEYS suffix; for example,
     * getKeyLeftMouseKey returns KEY_LEFTMOUSEKEYS, so search by the constant name when tracing
     * use.
     */
    public String getKeyLeftMouseKey() {
        return KEY_LEFTMOUSEKEYS;
    }

    public String getKeyRightMouseKey() {
        return KEY_RIGHTMOUSEKEYS;
    }

    public String getKey3ds() {
        return KEY_3DS;
    }

    public String getKeyTvs() {
        return KEY_TVS;
    }

    public String getKeySources() {
        return KEY_SOURCES;
    }

    public String getKeyInfo() {
        return KEY_INFO;
    }

    public String getKeyButtonA() {
        return KEY_BUTTON_A;
    }

    public String getKeyButtonB() {
        return KEY_BUTTON_B;
    }

    public String getKeyButtonX() {
        return KEY_BUTTON_X;
    }

    public String getKeyButtonY() {
        return KEY_BUTTON_Y;
    }

    public String getKeyButtonL1() {
        return KEY_BUTTON_L1;
    }

    public String getKeyButtonL2() {
        return KEY_BUTTON_L2;
    }

    public String getKeyButtonR1() {
        return KEY_BUTTON_R1;
    }

    public String getKeyButtonR2() {
        return KEY_BUTTON_R2;
    }

    public String getKeyButtonStart() {
        return KEY_BUTTON_START;
    }

    public String getKeyButtonSelect() {
        return KEY_BUTTON_SELECT;
    }

    public String getKeyGameUp() {
        return KEY_GAME_UP;
    }

    public String getKeyGameDown() {
        return KEY_GAME_DOWN;
    }

    public String getKeyGameLeft() {
        return KEY_GAME_LEFT;
    }

    public String getKeyGameRight() {
        return KEY_GAME_RIGHT;
    }

    public String getKeyAlternates() {
        return KEY_ALTERNATES;
    }

    public String getKeyMiddleMouseKey() {
        return KEY_MIDDLEMOUSEKEYS;
    }

    /**
     * Each VGR getter maps to its own KEY_VGR_ constant, and the activate, deactivate and CMD
     * variants are spread further down the class, not grouped here.
     */
    public String getKeyVgrLeft() {
        return KEY_VGR_LEFT;
    }

    public String getKeyVgrRight() {
        return KEY_VGR_RIGHT;
    }

    public String getKeyVgrWave() {
        return KEY_VGR_WAVE;
    }

    public String getKeyVgrWaveLeft() {
        return KEY_VGR_WAVE_LEFT;
    }

    public String getKeyVgrWaveRight() {
        return KEY_VGR_WAVE_RIGHT;
    }

    public String getKeyEpg() {
        return KEY_EPG;
    }

    public String getKeyVgrActive() {
        return KEY_VGR_ACTIVE;
    }

    public String getKeyLanguage() {
    	return KEY_LANGUAGE;
    }
    public String getKeyMts(){
    	return KEY_MTS;
    }
	
	public String getKeySubtitle() {
		return KEY_SUBTITLE;
	}
	
	public String getKeyVoiceDown() {
		return KEY_VOICEDOWN;
	}
	public String getKeyVoiceUp() {
		return KEY_VOICEUP;
	}
	
	public String getKeyPvr() {
		return KEY_PVR;
	}
	public String getKeyTxt() {
		return KEY_TXT;
	}

	public String getKeyVgrDeActive() {
		return KEY_VGR_DEACTIVE;
	}

	public String getKeyZoom() {
		return KEY_ZOOM;
	}

	public String getKeyVgrCmdStart() {
		return KEY_VGR_CMD_START;
	}

	public String getKeyVgrCmdStop() {
		return KEY_VGR_CMD_STOP;
	}

	public String getKeyVgrCmdExit() {
		return KEY_VGR_CMD_EXIT;
	}
	public String getKeyPlayerVideo() {
		return KEY_PLAYERVIDEO;
	}
	
	public String getKeyPlayerAudio() {
		return KEY_PLAYERAUDIO;
	}

	public String getKeySavePowers() {
		return KEY_SAVEPOWERS;
	}

	public String getKeyVideo() {
		return KEY_VIDEO;
	}

	public String getKeyFavoritess() {
		return KEY_FAVORITESS;
	}

	/**
	 * Named without the Key prefix the other getters use; it returns KEY_RADIOS.
	 */
	public String getRadios() {
		return KEY_RADIOS;
	}

	public String getKeySleeps() {
		return KEY_SLEEPS;
	}

	public String getKeyPlayerQiyi() {
		return KEY_PLAYERQIYI;
	}

	public String getKeyAudioChannels() {
		return KEY_AUDIOCHANNELS;
	}

	public String getKeyAudioTracks() {
		return KEY_AUDIOTRACKS;
	}

	public String getKeyAudio() {
		return KEY_AUDIO;
	}

	public String getKeyPlayerPhoto() {
		return KEY_PLAYERPHOTO;
	}

	public String getKeyPlayerLetv() {
		return KEY_PLAYERLETV;
	}

	public String getKeyNext() {
		return KEY_NEXT;
	}

	public String getKeyChannelDot() {
		return KEY_CHANNELDOT;
	}

	public String getKeyChannelLine() {
		return KEY_CHANNELLINE;
	}

	public String getKeyRecord() {
		return KEY_RECORD;
	}

	public String getKeyTimeShift() {
		return KEY_TIMESHIFT;
	}

	public String getKeyCc() {
		return KEY_CC;
	}

	public String getKeyBacks() {
		return KEY_BACKS;
	}

	public String getKeyForwards() {
		return KEY_FORWARDS;
	}

	public String getKeyPrevious() {
		return KEY_PREVIOUS;
	}

	public String getKeyPrograms() {
		return KEY_PROGRAMS;
	}

	/**
	 * The getter names here spell Sesliders while the constants spell SLIDERS;
	 * getKeyDownMouseSesliders returns KEY_DOWNMOUSESLIDERS.
	 */
	public String getKeyDownMouseSesliders() {
		return KEY_DOWNMOUSESLIDERS;
	}

	public String getKeyUpMouseSesliders() {
		return KEY_UPMOUSESLIDERS;
	}

	/**
	 * Returns KEY_TVS, the same constant as getKeyTvs, so both getters give an identical value.
	 */
	public String getKeyTvVidaa() {

		return KEY_TVS;
	}

	/**
	 * Returns KEY_3DS, the same value getKey3ds gives.
	 */
	public String getKeyVodVidaa() {

		return KEY_3DS;

	}
	/**
	 * Returns KEY_2, so its value equals getKey2's, and a receiver cannot tell the two apart by
	 * the string alone.
	 */
	public String getKeyMediaVidaa() {

		return KEY_2;
	}
	/**
	 * Returns KEY_3, the same value as getKey3.
	 */
	public String getKeyAppVidaa() {

		return KEY_3;
	}

	/**
	 * TV mute and unmute have their own constants, KEY_TVMUTE and KEY_TVUNMUTE, separate from the
	 * KEY_MUTE that getKeyMute returns.
	 */
	public String getKeyTvMute() {

		return KEY_TVMUTE;
	}

	public String getKeyTvUnMute() {

		return KEY_TVUNMUTE;
	}

}
