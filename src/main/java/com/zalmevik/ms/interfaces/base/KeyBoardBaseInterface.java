/*
 * Declares a String getter for each keyboard key, so implementations supply the value for that
 * key; the interface does not fix its format. Letters, digits and punctuation each have a second
 * getter suffixed UP, while Space, Enter and BackSpace have none.
 */
package com.zalmevik.ms.interfaces.base;

public interface KeyBoardBaseInterface {

	
	/**
	 * Plain letter getters are listed in QWERTY row order: Q through P, A through L, then Z
	 * through M.
	 */
	String getKeyQ();
	String getKeyW();
	String getKeyE();
	String getKeyR();
	String getKeyT();
	String getKeyY();
	String getKeyU();
	String getKeyI();
	String getKeyO();
	String getKeyP();
	String getKeyA();
	String getKeyS();
	String getKeyD();
	String getKeyF();
	String getKeyG();
	String getKeyH();
	String getKeyJ();
	String getKeyK();
	String getKeyL();
	String getKeyZ();
	String getKeyX();
	String getKeyC();
	String getKeyV();
	String getKeyB();
	String getKeyN();
	String getKeyM();
	/**
	 * From here each punctuation or digit getter is followed at once by its UP partner, except
	 * getKeySpace.
	 */
	String getKeyComma();
	String getKeyCommaUP();
	String getKeyDot();
	String getKeyDotUP();
	String getKeySpace();
	String getKeyLeftBrace();
	String getKeyLeftBraceUP();
	String getKeyRightBrace();
	String getKeyRightBraceUP();
	String getKeyApostrophe();
	String getKeyApostropheUP();
	String getKeySemiColon();
	String getKeySemiColonUP();
	String getKeyGrave();
	String getKeyGraveUP();
	String getKey0();
	String getKey0UP();	
	String getKey1();
	String getKey1UP();	
	String getKey2();
	String getKey2UP();	
	String getKey3();
	String getKey3UP();	
	String getKey4();
	String getKey4UP();	
	String getKey5();
	String getKey5UP();
	String getKey6();
	String getKey6UP();
	String getKey7();
	String getKey7UP();	
	String getKey8();
	String getKey8UP();	
	String getKey9();
	String getKey9UP();
	String getKeyBackSplash();
	String getKeyBackSplashUP();
	String getKeySlash();
	String getKeySlashUP();
	String getKeyMinus();
	String getKeyMinusUP();
	String getKeyEqual();
	String getKeyEqualUP();
	
	
	
	/**
	 * The UP partners of all 26 letters are grouped here in alphabetical order rather than beside
	 * their plain getters.
	 */
	String getKeyAUP(); 
	String getKeyBUP(); 
	String getKeyCUP(); 
	String getKeyDUP(); 
	String getKeyEUP(); 
	String getKeyFUP(); 
	String getKeyGUP(); 
	String getKeyHUP(); 
	String getKeyIUP(); 
	String getKeyJUP(); 
	String getKeyKUP(); 
	String getKeyLUP(); 
	String getKeyMUP(); 
	String getKeyNUP(); 
	String getKeyOUP(); 
	String getKeyPUP(); 
	String getKeyQUP(); 
	String getKeyRUP(); 
	String getKeySUP(); 
	String getKeyTUP(); 
	String getKeyUUP(); 
 
	String getKeyVUP(); 
	String getKeyWUP(); 
	String getKeyXUP(); 
	String getKeyYUP(); 
	String getKeyZUP(); 

	/**
	 * Enter and BackSpace come with no UP getter.
	 */
	String getKeyEnter();
	String getKeyBackSpace();
}
