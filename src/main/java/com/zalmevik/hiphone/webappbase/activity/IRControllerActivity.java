/*
 * Shows an on-screen remote control and sends each pressed button to a device as an infrared
 * signal through the phone's consumer IR emitter. A tap reaches the click listener, which maps the
 * view id to an Android key code; sendCmd vibrates and maps that key code to an 8-bit command;
 * transmitKey asks buildPattern for a pulse array and transmits it at carrierFrequency. A separate
 * touch listener only swaps button background drawables while a finger is down. The pattern
 * builder uses one static list and one static ConsumerIrManager shared by all instances, and the
 * hardware volume keys are routed into the same send path.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 模拟遥控器界面
 */
public class IRControllerActivity extends Activity {


    private Context mContext = null;

    // Back Button in Title
    private View mImbtnBackTitle = null;


    // Power Button
    private RelativeLayout mRlBtnPower = null;

    // Home Button
    private RelativeLayout mRlbtnHome = null;

    // Menu Button
    private RelativeLayout mRlbtnMenu = null;

    // Back Button in Remote
    private RelativeLayout mRlbtnBackRemote = null;

    // Volume Bg
    private LinearLayout mLlVolumeBg = null;

    // Volume Up Button
    private RelativeLayout mRlBtnVolumeUp = null;

    // Volume Down Button
    private RelativeLayout mRlBtnVolumeDown = null;

    // Direction down Button
    private ImageView mIvFiveDown = null;

    // Direction Up Button
    private ImageView mIvFiveUp = null;

    // Direction Left Button
    private ImageView mIvFiveLeft = null;

    // Direction Right Button
    private ImageView mIvFiveRight = null;

    // Direction OK Button
    private ImageButton mIbFiveOK = null;

    //Direction Bg
    private RelativeLayout mRlFiveKey = null;

    // Remote name text
    private TextView mTextRemoteName = null;

    // Back/Home buttons Bg
    private LinearLayout mRemoteBtnBackContainer;


    private static final String TAG = "IRControllerActivity";

    // 发射时使用的载波频率
    private static int carrierFrequency = 38000;

    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate on each button press.
     */
    private static final long time = 50L;
    // 头码时间长度
    private static final int startH = 9000;
    /**
     * Space after the 9000 µs header mark; ConsumerIrManager.transmit reads the array as
     * alternating on and off durations in microseconds, starting with on.
     */
    private static final int startL = 4500;
    // 结束码时间长度
    private static final int endH = 2000;
    /**
     * buildPattern appends endL before endH, so the frame ends with a 560 µs entry followed by a
     * 2000 µs entry.
     */
    private static final int endL = 560;
    // 数字0时间长度
    private static final int low0 = 560 + 5;
    // 数字1时间长度
    private static final int low1 = 1690;
    // 每一位的脉冲时间长度
    private static final int high8 = 560;

    // 红外发射器
    private static ConsumerIrManager mCIR;

    /**
     * Scratch buffer filled by buildPattern and changeAdd; buildPattern clears it first, so its
     * contents only matter during one call and the returned array is the lasting result.
     */
    private static List<Integer> list = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_ircontroller);
        UtilTools.setStatusBarColor(this, Color.parseColor("#FFFFFFFF"));
        mContext = this;
        // initUI must run after setContentView, because findViewById can only return views from
        // the inflated layout.
        initUI();
    }

    /**
     * Looks up every control by id, then wires listeners; setupListener dereferences these fields,
     * so the lookups must come first.
     */
    private void initUI() {
        mRlFiveKey = (RelativeLayout) findViewById(R.id.rl_remote_five);
        mImbtnBackTitle = findViewById(R.id.btn_back_remotecontrol);
        mRlBtnPower = (RelativeLayout) findViewById(R.id.rl_btn_remote_power);;
        mRlbtnHome = (RelativeLayout) findViewById(R.id.rl_btn_remote_home);
        mRlbtnMenu = (RelativeLayout) findViewById(R.id.rl_btn_remote_menu);
        mRlbtnBackRemote = (RelativeLayout) findViewById(R.id.rl_btn_remote_back);
        mTextRemoteName = (TextView) findViewById(R.id.text_remote_name);


        mLlVolumeBg = (LinearLayout) findViewById(R.id.remote_btn_volume);
        mRlBtnVolumeDown = (RelativeLayout) findViewById(R.id.rl_btn_remote_volume_down);
        mRlBtnVolumeUp = (RelativeLayout) findViewById(R.id.rl_btn_remote_volume_up);

        mIvFiveDown = (ImageView) findViewById(R.id.btn_five_down);
        mIvFiveLeft = (ImageView) findViewById(R.id.btn_five_left);
        mIvFiveRight = (ImageView) findViewById(R.id.btn_five_right);
        mIbFiveOK = (ImageButton) findViewById(R.id.btn_five_ok);
        mIvFiveUp = (ImageView) findViewById(R.id.btn_five_up);
        mRemoteBtnBackContainer = (LinearLayout) findViewById(R.id.remote_btn_back_container);
        setupListener();
    }

    /**
     * Every button gets the shared click listener, and most also get the touch listener for the
     * pressed look; power and menu get only the click listener, so their backgrounds never change
     * on touch.
     */
    private void setupListener() {
        mImbtnBackTitle.setOnClickListener(myRemoteKeyListener);
        mRlBtnPower.setOnClickListener(myRemoteKeyListener);
        mRlbtnHome.setOnClickListener(myRemoteKeyListener);
        mRlbtnMenu.setOnClickListener(myRemoteKeyListener);
        mRlbtnBackRemote.setOnClickListener(myRemoteKeyListener);

        mIvFiveDown.setOnClickListener(myRemoteKeyListener);
        mIvFiveLeft.setOnClickListener(myRemoteKeyListener);
        mIvFiveRight.setOnClickListener(myRemoteKeyListener);
        mIbFiveOK.setOnClickListener(myRemoteKeyListener);
        mIvFiveUp.setOnClickListener(myRemoteKeyListener);

        mTextRemoteName.setOnClickListener(myRemoteKeyListener);
        mRlBtnVolumeDown.setOnClickListener(myRemoteKeyListener);
        mRlBtnVolumeUp.setOnClickListener(myRemoteKeyListener);
        mIbFiveOK.setOnTouchListener(myRemoteTouchListener);
        mIvFiveDown.setOnTouchListener(myRemoteTouchListener);
        mIvFiveLeft.setOnTouchListener(myRemoteTouchListener);
        mIvFiveRight.setOnTouchListener(myRemoteTouchListener);
        mIvFiveUp.setOnTouchListener(myRemoteTouchListener);
        mRlBtnVolumeDown.setOnTouchListener(myRemoteTouchListener);
        mRlBtnVolumeUp.setOnTouchListener(myRemoteTouchListener);
        mRlbtnBackRemote.setOnTouchListener(myRemoteTouchListener);
        mRlbtnHome.setOnTouchListener(myRemoteTouchListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * On ACTION_DOWN it sets the background of the shared group container (direction pad, volume
     * pair or back/home pair) to the pressed drawable for that key; on release it restores the
     * group's normal drawable.
     */
    protected View.OnTouchListener myRemoteTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int id = view.getId();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(id == R.id.btn_five_up){
                        mRlFiveKey.setBackgroundResource(R.drawable.websdk_remote_direction_bg_up);
                    }else if(id == R.id.btn_five_down){
                        mRlFiveKey.setBackgroundResource(R.drawable.websdk_remote_direction_bg_down);
                    }else if(id == R.id.btn_five_left){
                        mRlFiveKey.setBackgroundResource(R.drawable.websdk_remote_direction_bg_left);
                    }else if(id == R.id.btn_five_right){
                        mRlFiveKey.setBackgroundResource(R.drawable.websdk_remote_direction_bg_right);
                    }else if(id == R.id.rl_btn_remote_volume_down){
                        mLlVolumeBg.setBackgroundResource(R.drawable.websdk_remote_volume_btn_bg_left);
                    }else if(id == R.id.rl_btn_remote_volume_up){
                        mLlVolumeBg.setBackgroundResource(R.drawable.websdk_remote_volume_btn_bg_right);
                    }else if(id== R.id.rl_btn_remote_back){
                        mRemoteBtnBackContainer.setBackgroundResource(R.drawable.websdk_remote_volume_btn_bg_left);
                    }else if(id==R.id.rl_btn_remote_home){
                        mRemoteBtnBackContainer.setBackgroundResource(R.drawable.websdk_remote_volume_btn_bg_right);
                    }
                    break;
                // UP and CANCEL share this branch, so dragging a finger off a button also restores
                // its background.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 松开时恢复按键背景

                    if(id == R.id.btn_five_ok){
                        // The OK button gets no pressed drawable on down; on release its
                        // background resource is set to 0, which removes any background.
                        mIbFiveOK.setBackgroundResource(0);
                    }else if(id == R.id.rl_btn_remote_volume_down||id==R.id.rl_btn_remote_volume_up){
                        mLlVolumeBg.setBackgroundResource(R.drawable.websdk_remote_volume_btn_bg_normal);
                    }else if(id== R.id.rl_btn_remote_back||id==R.id.rl_btn_remote_home){
                        mRemoteBtnBackContainer.setBackgroundResource(R.drawable.websdk_remote_volume_btn_bg_normal);
                    }else {
                        // The touch listener is attached only to OK, volume, back, home and the
                        // four directions, so any id reaching here is a direction key and the
                        // pad's normal background is restored.
                        mRlFiveKey.setBackgroundResource(R.drawable.websdk_remote_direction_bg_normal);
                    }

                    break;
            }

            // Returning false leaves the event unconsumed, so the view keeps handling it and its
            // click listener still fires on release.
            return false;
        }
    };

    /**
     * Turns a tap into an Android key code for sendCmd, or closes the screen for the title back
     * button; an id with no branch does nothing.
     */
    protected View.OnClickListener myRemoteKeyListener = new View.OnClickListener() {

        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_five_down) {
                sendCmd(KeyEvent.KEYCODE_DPAD_DOWN, 0);
            } else if (id == R.id.btn_five_up) {
                sendCmd(KeyEvent.KEYCODE_DPAD_UP, 0);
            } else if (id == R.id.btn_five_left) {
                sendCmd(KeyEvent.KEYCODE_DPAD_LEFT, 0);
            } else if (id == R.id.btn_five_right) {
                sendCmd(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
            } else if (id == R.id.btn_five_ok) {
                sendCmd(KeyEvent.KEYCODE_DPAD_CENTER, 0);
            } else if (id == R.id.rl_btn_remote_volume_down) {
                sendCmd(KeyEvent.KEYCODE_VOLUME_DOWN, 0);
            } else if (id == R.id.rl_btn_remote_volume_up) {
                sendCmd(KeyEvent.KEYCODE_VOLUME_UP, 0);
            } else if (id == R.id.rl_btn_remote_power) {
                sendCmd(KeyEvent.KEYCODE_POWER, 0);
            } else if (id == R.id.rl_btn_remote_menu) {
                sendCmd(KeyEvent.KEYCODE_MENU, 0);
            } else if (id == R.id.rl_btn_remote_home) {
                sendCmd(KeyEvent.KEYCODE_HOME, 0);
            } else if (id == R.id.rl_btn_remote_back) {
                sendCmd(KeyEvent.KEYCODE_BACK, 0);
            }else if (id == R.id.btn_back_remotecontrol) {
                finish();
            }
        }
    };


    /**
     * @description 将 Android 键值转换为红外键值并发送
     * @param: key Android 的 KeyEvent 键值
     * @param: click_times 未使用
     */

    private void sendCmd(int key, int click_times) {
        // Vibration happens before the key is matched, so an unlisted key code still logs and
        // vibrates but transmits nothing.
        Log.d(TAG, "sendCmd key:" + key);
        vibrate();
        // Each Android key code maps to a fixed command value that becomes the key byte of the IR
        // frame; click_times is never read.
        switch (key) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                transmitKey(21);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                transmitKey(25);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                transmitKey(23);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                transmitKey(24);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                transmitKey(22);
                break;
            case KeyEvent.KEYCODE_POWER:
                transmitKey(13);
                break;
            case KeyEvent.KEYCODE_MENU:
                transmitKey(20);
                break;
            case KeyEvent.KEYCODE_HOME:
                transmitKey(148);
                break;
            case KeyEvent.KEYCODE_BACK:
                transmitKey(72);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                transmitKey(67);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                transmitKey(68);
                break;
        }

    }

    /**
     * 使用系统震动
     */
    public void vibrate() {
        // Any exception, including a null Vibrator when the service is unavailable, is caught
        // here, so a failed vibration does not stop the transmission that follows.
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(time);
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back closes the screen and the two hardware volume keys are sent as IR
        // commands; returning true marks them handled, so they skip the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            sendCmd(keyCode, 0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            sendCmd(keyCode, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        Log.d(TAG, "ACTIVITY REMOTE FINISH");
        super.finish();

    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "--------onDestroy---------");
        super.onDestroy();
    }

    /**
     * @param key 要发送的红外键值
     */
    private void transmitKey(int key) {
        // checkCIR fills the static mCIR on first use, so it must run before the null and emitter
        // checks.
        checkCIR(this);
        if (mCIR != null && mCIR.hasIrEmitter()) {
            // Both branches build the same frame, with 0 as the address and 191 as the address
            // inverse, and send it at carrierFrequency.
            if (key == 148) {
                int[] d2 = buildPattern(0, 191, key);
                mCIR.transmit(carrierFrequency, d2);
            } else {
                int[] d2 = buildPattern(0, 191, key);
                mCIR.transmit(carrierFrequency, d2);
            }
        } else {
            // A device with no IR service or no emitter gets a toast instead of a transmission.
            ToastUtil.showToast(this, R.string.bottom_btn_ir_notsupport);
        }
    }

    /**
     * Caches the ConsumerIrManager in a static field on first call; if the lookup returns null or
     * throws, mCIR stays null and the next call tries again.
     */
    public static void checkCIR(Context application) {
        if (mCIR == null) {
            try {
                mCIR = (ConsumerIrManager) application
                        .getSystemService(CONSUMER_IR_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (mCIR != null) {
            mCIR.hasIrEmitter();
        }

    }




    /**
     * 根据地址、地址反码、键值、键值反码，构建红外脉冲串
     *
     * @param address 地址码
     * @param addressInverse 地址反码
     * @param key        发送的命令位(均为8位)
     * @return 脉冲时长数组
     */
    public static int[] buildPattern(int address, int addressInverse, int key) {
        // Each field becomes an 8-character bit string sent least significant bit first; the key
        // inverse uses ~key, which the 8-bit conversion trims back to its low byte.
        String addressStr = constructBinaryCode(address);
        String addressInverseStr = constructBinaryCode(addressInverse);
        String keyStr = constructBinaryCode(key);
        String keyInverseStr = constructBinaryCode(~key);
        // Clearing is required because list is static and still holds the previous frame.
        list.clear();
        list.add(startH);
        list.add(startL);
        changeAdd(addressStr);
        changeAdd(addressInverseStr);
        changeAdd(keyStr);
        changeAdd(keyInverseStr);
        // Resulting layout: 2 header entries, then 4 bytes × 8 bits × 2 entries = 64 data entries,
        // then 2 trailer entries, 68 in total.
        list.add(endL);
        list.add(endH);
        int len = list.size();
        int[] array = new int[len];
        // Copies into a plain int[] because ConsumerIrManager.transmit takes a primitive array.
        for (int i = 0; i < len; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Reverses the MSB-first string from convertToBinary in two halves of four; for example 6
     * gives "00000110", which comes out as "01100000", so the low bit is emitted first.
     */
    private static String constructBinaryCode(int value) {
        char[] binaryCode = convertToBinary(value).toCharArray();
        StringBuffer b = new StringBuffer();
        for (int i = 7; i >= 4; i--) {
            b.append(binaryCode[i]);
        }
        for (int j = 3; j >= 0; j--) {
            b.append(binaryCode[j]);
        }
        return b.toString();

    }

    /**
     * Always returns exactly 8 characters: shorter binary strings are zero-padded on the left and
     * longer ones keep their last 8 digits, so 0 gives "00000000" and ~6, whose 32-digit form ends
     * in 11111001, gives "11111001".
     */
    private static String convertToBinary(int value) {
        String decimalSys = Integer.toBinaryString(value);
        StringBuffer sb = new StringBuffer();
        if (decimalSys.length() < 8) {
            for (int i = 0; i < 8 - decimalSys.length(); i++) {
                sb.append("0");
            }
            sb.append(decimalSys);
            return sb.toString();
        } else {
            return decimalSys.substring(decimalSys.length() - 8);
        }
    }

    /**
     * Appends two entries per character, a 560 µs mark (high8) then a 565 µs space for '0' or 1690
     * µs for '1'; for example "10" adds 560, 1690, 560, 565.
     */
    public static void changeAdd(String b) {
        int d = b.length();
        for (int i = 0; i < d; i++) {
            list.add(high8);
            if ("0".equals(b.substring(i, i + 1))) {
                list.add(low0);
            } else {
                list.add(low1);
            }
        }
    }

}
