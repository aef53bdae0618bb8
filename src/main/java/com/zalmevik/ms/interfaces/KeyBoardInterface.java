/*
 * Exposes one shared object whose getters hand back keyboard key strings, one method per key, so
 * callers can reach them through the KeyBoardBaseInterface type. None of the returned KEY_ values
 * are declared here; each comes from KeyBoardBase or the implemented interface. Every getter only
 * returns its value and changes no state, so the getters can be called in any order once
 * getInstance has supplied the object.
 */
package com.zalmevik.ms.interfaces;

import com.zalmevik.ms.interfaces.base.KeyBoardBaseInterface;
import com.zalmevik.ms.keybase.KeyBoardBase;

public class KeyBoardInterface extends KeyBoardBase implements
        KeyBoardBaseInterface {

    /**
     * Holds the one instance; it stays null until the first getInstance call creates it.
     */
    private static KeyBoardInterface mKeyBoardInterface = null;

    /**
     * Private, so getInstance is the only way for outside code to obtain an object of this class.
     */
    private KeyBoardInterface() {

    }

    /**
     * The first call builds the object and every later call returns that same one, since nothing
     * resets the field.
     */
    public static KeyBoardInterface getInstance() {
        if (mKeyBoardInterface == null) {
            mKeyBoardInterface = new KeyBoardInterface();
        }
        return mKeyBoardInterface;
    }

    /**
     * The letter getters from A to Z below each return the inherited constant with the matching
     * name; for example, getKeyA gives KEY_A.
     */
    public String getKeyA() {
        return KEY_A;
    }

    public String getKeyB() {
        return KEY_B;
    }

    public String getKeyC() {
        return KEY_C;
    }

    public String getKeyD() {
        return KEY_D;
    }

    public String getKeyE() {
        return KEY_E;
    }

    public String getKeyF() {
        return KEY_F;
    }

    public String getKeyG() {
        return KEY_G;
    }

    public String getKeyH() {
        return KEY_H;
    }

    public String getKeyI() {
        return KEY_I;
    }

    public String getKeyJ() {
        return KEY_J;
    }

    public String getKeyK() {
        return KEY_K;
    }

    public String getKeyL() {
        return KEY_L;
    }
    
    
    public String getKeyM() {
    	return KEY_M;
    }
    
    public String getKeyN() {
    	return KEY_N;
    }
    
    public String getKeyO() {
    	 return KEY_O;
    }
    public String getKeyP() {
    	
    	return KEY_P;
    }
    
    public String getKeyQ() {
    	
    	return KEY_Q;
    }
    
    public String getKeyR() {
    	
    	return KEY_R;
    }
    
    
    public String getKeyS() {
    	
    	return KEY_S;
    }
    
    public String getKeyT() {
    	
    	return KEY_T;
    }
    
    public String getKeyU() {
    	
    	return KEY_U;
    }
    
    public String getKeyV() {
    	
    	return KEY_V;
    }
    
    public String getKeyW() {
    	
    	return KEY_W;
    }
    
    public String getKeyX() {
    	
    	return KEY_X;
    }
    
    public String getKeyY() {
    	
    	return KEY_Y;
    }
    
    public String getKeyZ() {
    	
    	return KEY_Z;
    }
// UP
    public String getKeyAUP() {
        // Each UP getter from A to Z returns its own constant with the UP suffix, separate from
        // the plain letter one; for example, getKeyAUP gives KEY_AUP, not KEY_A.
        return KEY_AUP;
    }

    public String getKeyBUP() {
        return KEY_BUP;
    }

    public String getKeyCUP() {
        return KEY_CUP;
    }

    public String getKeyDUP() {
        return KEY_DUP;
    }

    public String getKeyEUP() {
        return KEY_EUP;
    }

    public String getKeyFUP() {
        return KEY_FUP;
    }

    public String getKeyGUP() {
        return KEY_GUP;
    }

    public String getKeyHUP() {
        return KEY_HUP;
    }

    public String getKeyIUP() {
        return KEY_IUP;
    }

    public String getKeyJUP() {
        return KEY_JUP;
    }

    public String getKeyKUP() {
        return KEY_KUP;
    }

    public String getKeyLUP() {
        return KEY_LUP;
    }
    
    
    public String getKeyMUP() {
    	return KEY_MUP;
    }
    
    public String getKeyNUP() {
    	return KEY_NUP;
    }
    
    public String getKeyOUP() {
    	 return KEY_OUP;
    }
    public String getKeyPUP() {
    	
    	return KEY_PUP;
    }
    
    public String getKeyQUP() {
    	
    	return KEY_QUP;
    }
    
    public String getKeyRUP() {
    	
    	return KEY_RUP;
    }
    
    
    public String getKeySUP() {
    	
    	return KEY_SUP;
    }
    
    public String getKeyTUP() {
    	
    	return KEY_TUP;
    }
    
    public String getKeyUUP() {
    	
    	return KEY_UUP;
    }
    
    public String getKeyVUP() {
    	
    	return KEY_VUP;
    }
    
    public String getKeyWUP() {
    	
    	return KEY_WUP;
    }
    
    public String getKeyXUP() {
    	
    	return KEY_XUP;
    }
    
    public String getKeyYUP() {
    	
    	return KEY_YUP;
    }
    
    public String getKeyZUP() {
    	
    	return KEY_ZUP;
    }
    
    /**
     * These digit getters read KEY_0 to KEY_9 as seen from this class's supertypes, while
     * RemoteKeyInterface has getters of the same names that read RemoteKey's constants, which may
     * hold different values.
     */
    public String getKey0(){
    	return KEY_0;
    }
    
    public String getKey1(){
    	return KEY_1;
    }
    public String getKey2(){
    	return KEY_2;
    }
    public String getKey3(){
    	return KEY_3;
    }
    public String getKey4(){
    	return KEY_4;
    }
    public String getKey5(){
    	return KEY_5;
    }
    public String getKey6(){
    	return KEY_6;
    }
    
    public String getKey7(){
    	return KEY_7;
    }
    
    public String getKey8(){
    	return KEY_8;
    }
    
    public String getKey9(){
    	return KEY_9;
    }
    
    
    /**
     * The digit UP getters pair each digit with its own UP constant; for example, getKey5UP
     * returns KEY_5UP.
     */
    public String getKey0UP(){
    	return KEY_0UP;
    }
    
    public String getKey1UP(){
    	
    	return KEY_1UP;
    }
    
    public String getKey2UP(){
    	return KEY_2UP;
    }
    
    public String getKey3UP(){
    	
    	return KEY_3UP;
    }
    
    public String getKey4UP(){
    	
    	return KEY_4UP;
    }
    
    public String getKey5UP(){
    	
    	return KEY_5UP;
    }
    
    public String getKey6UP(){
    	
    	return KEY_6UP;
    }
    
    
    public String getKey7UP(){
    	
    	return KEY_7UP;
    }
    public String getKey8UP(){
    	
    	return KEY_8UP;
    }
    
    public String getKey9UP(){
    	return KEY_9UP;
    }
    /**
     * From here on the getters cover editing and punctuation keys, and each method name matches
     * its constant except for the backslash pair further down.
     */
    public String getKeyBackSpace(){
    	return KEY_BACKSPACE;
    }
    public String getKeyEnter(){
    	return KEY_ENTER;
    }
    public String getKeyComma(){
    	return KEY_COMMA;
    }
    public String getKeyDot(){
    	return KEY_DOT;
    }
    public String getKeySpace(){
    	return KEY_SPACE;
    }
    public String getKeyMinus(){
    	return KEY_MINUS;
    }
    public String getKeyEqual(){
    	return KEY_EQUAL;
    }
    public String getKeySlash(){
    	return KEY_SLASH;
    }
    public String getKeyGrave(){
    	return KEY_GRAVE;
    }
    public String getKeyLeftBrace(){
    	return KEY_LEFTBRACE;
    }
    public String getKeyRightBrace(){
    	return KEY_RIGHTBRACE;
    }
    /**
     * Named BackSplash, but it returns KEY_BACKSLASH, so a search for the constant name will not
     * find this getter's name.
     */
    public String getKeyBackSplash(){
    	return KEY_BACKSLASH;
    }
    public String getKeySemiColon(){
    	return KEY_SEMICOLON;
    }
    public String getKeyApostrophe(){
    	return KEY_APOSTROPHE;
    }
    /**
     * The UP punctuation group is listed in a different order from the plain group above it, so
     * pair a key with its UP form by name, not by position.
     */
    public String getKeySlashUP(){
    	return KEY_SLASHUP;
    }
    public String getKeyMinusUP(){
    	return KEY_MINUSUP;
    }
    public String getKeyEqualUP(){
    	return KEY_EQUALUP;
    }
    public String getKeyGraveUP(){
    	return KEY_GRAVEUP;
    }
    public String getKeyLeftBraceUP(){
    	return KEY_LEFTBRACEUP;
    }
    public String getKeyRightBraceUP(){
    	return KEY_RIGHTBRACEUP;
    }
    /**
     * Returns KEY_BACKSLASHUP, the UP counterpart of getKeyBackSplash.
     */
    public String getKeyBackSplashUP(){
    	return KEY_BACKSLASHUP;
    }
    public String getKeyCommaUP(){
    	return KEY_COMMAUP;
    }
    public String getKeyDotUP(){
    	return KEY_DOTUP;
    }
    public String getKeySemiColonUP(){
    	return KEY_SEMICOLONUP;
    }
    public String getKeyApostropheUP(){
    	return KEY_APOSTROPHEUP;
    }
    
}
