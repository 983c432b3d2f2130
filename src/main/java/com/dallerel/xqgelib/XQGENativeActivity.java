/*
 * Exposes Android services to a native-code activity: device, display and package queries,
 * soft-keyboard text input, a popup web page, HTTP transfers and text drawn into PNG bytes. Public
 * methods that touch views post Runnables to the UI thread through the static m_myActivity set in
 * onCreate, so they return before that work is done; getEditText is the one that waits for it.
 * Keyboard input goes to a hidden 1x1 edit view placed off screen; addXQGEEdit attaches it,
 * removeXQGEEdit detaches it, and m_bEditInited records which state holds. Most methods catch and
 * print exceptions and return a fallback value instead of throwing.
 */
package com.dallerel.xqgelib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class XQGENativeActivity extends android.app.NativeActivity {
	
	/**
	 * Last computed battery percentage; getBatteryLevel returns it unchanged when no battery
	 * broadcast is available.
	 */
	private int battery_level = 100; 
	/**
	 * Hands text between the calling thread and the UI-thread Runnables in getEditText and
	 * setEditText.
	 */
	private String m_strEditText = "";
	private XQGEEditText m_myEditView = null;
	private int m_nEditKeyType = 0;
	private WindowManager.LayoutParams m_myEditParams = null;	
	/**
	 * True only after addXQGEEdit has attached the edit view and bound its listener, and false
	 * again after removeXQGEEdit. Methods check it to decide whether m_myEditView can be used.
	 */
	private boolean m_bEditInited = false;
	private LinearLayout m_myEditLayout = null;
	/**
	 * Set by setShowTopWindow; isShowTopWindow also reports true while the edit view is attached.
	 */
	private boolean m_bShowTopWindow = false;
	public static final int SOFT_INPUT_STATE_ALWAYS_VISIBLE = 5;
	public static final String ENGINE_TAG = "XQGE_LIB";
	/**
	 * Set in onCreate and used by the UI-thread helpers; before onCreate runs it is null.
	 */
	public static XQGENativeActivity m_myActivity = null;	
	/**
	 * Once SetHideOSBar sets it, the immersive flags are applied again on each resume and after
	 * the edit view is removed.
	 */
	private boolean m_bHideOSBar = false;
	/**
	 * Factors that turn game coordinates into screen pixels in getScreenByGameX and
	 * getScreenByGameY; 1.0 leaves coordinates unchanged.
	 */
	private float m_fStretchDisplayW = 1.0f;
	private float m_fStretchDisplayH = 1.0f;
	private static java.util.Random randomNumberGenerator = null;
	private PopupWindow m_popWindow = null;
	private WebView m_webView = null;
	private FrameLayout.LayoutParams m_webParams = null;	
	private LinearLayout m_webLayout = null;
	private LinearLayout m_webMainLayout = null;
	private String m_strWebUrl = "";
	/**
	 * Position and size of the web page popup. Nothing in this class changes them, so the popup
	 * opens at 0,0 with a 640 by 320 web view.
	 */
	private int m_nWebX = 0;
	private int m_nWebY = 0;
	private int m_nWebWidth = 640;
	private int m_nWebHeight = 320;
	/**
	 * Created on first use by httpDownFile, httpGET or httpPOST and then shared by all three.
	 */
	private HttpContent m_myHttp = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{			
		LOGI("XQGENativeActivity onCreate");
		super.onCreate(savedInstanceState);
		// Publishing the instance here lets static entry points and the posted Runnables reach
		// this activity.
		m_myActivity = this;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
    {
		LOGI("XQGENativeActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);    
        // The hidden edit view is detached before the activity state is saved and again in
        // onDestroy, so no view is left attached to a window that is going away.
        removeXQGEEdit();
    }
    
	@Override
	public void onResume()
	{
		LOGI("XQGENativeActivity onResume");
		super.onResume();
		// Immersive mode is applied again on each resume, once SetHideOSBar has asked for it.
		if (m_bHideOSBar == true)
		{
			hideBottomUIMenu();	
		}
	}	
	
	@Override
	protected void onDestroy()
	{
		LOGI("XQGENativeActivity onDestroy");
		super.onDestroy();
		removeXQGEEdit();
	}		
	
	private String getPsuedoID() //可以根据机型不同做区分，此函数返回的ID可能相同
	{
	    // Each of the 13 Build fields adds one digit, its string length modulo 10. For example, a
	    // MODEL of length 12 adds the digit 2. Devices with the same build strings produce the
	    // same prefix.
	    String m_szDevIDShort = "35" + //we make this look like a valid IMEI
	    Build.BOARD.length()%10+ Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
	    Build.DISPLAY.length()%10 + Build.HOST.length()%10 +Build.ID.length()%10  +Build.MANUFACTURER.length()%10 +
	    Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10 + Build.USER.length()%10; //13 位

	    String serial = null;
	    try {
			// SERIAL is read by reflection. Any failure, including a null value on which toString
			// throws, falls through to the catch block and a fixed serial string.
			serial = android.os.Build.class.getField("SERIAL").get(null).toString();

	        //encode the hash of the device id into a UUID so we conform to the api
	        return new java.util.UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString(); 

	    } catch (Exception e) 
	    {  
	        //取不到serial时用固定值代替
	        serial = "serial"; // 随便一个初始化
	        return new java.util.UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	     }
	    
	}

	/**
	 * Returns 0 when the display's natural orientation is landscape and 1 otherwise. For example,
	 * a tablet at rotation 0 reporting 2560x1600 returns 0. A phone at rotation 90 reporting
	 * 2340x1080 fails the nW<=nH test and returns 1.
	 */
	public int getNativeOrientation(int nW,int nH)
	{
		int nOr = 1;
		int rotation = getRotation();
		if (((rotation== 0||rotation== 180)&&nW>=nH)||((rotation==90||rotation==270)&&nW<=nH) )
		{
			nOr = 0;
		}
		return nOr;
	}
	
	static public String getStaticDeviceModel()
	{
		return Build.MODEL; // 手机型号
	}
	
	public void setDisplayStretch(float stretchW,float stretchH)
	{
		LOGI("setDisplayStretch:"+stretchW+","+stretchH);
		m_fStretchDisplayW = stretchW;
		m_fStretchDisplayH = stretchH;
	}
	
	/**
	 * The product is truncated toward zero. For example, a stretch of 1.5 and gameX 101 gives
	 * 151.5, which becomes 151.
	 */
	public int getScreenByGameX(int gameX)
	{
		return ((int)(m_fStretchDisplayW*gameX));
	}

	public int getScreenByGameY(int gameY)
	{
		return ((int)(m_fStretchDisplayH*gameY));
	}
		
	/**
	 * Above API 19 the real metrics are used, which count the area under the system bars. Returns
	 * -1 when no window manager or display is available. getScreenHeight and getDPI read the same
	 * metrics.
	 */
	public int getScreenWidth()
	{
		WindowManager wm = getWindowManager();
		if ( wm != null )
		{
			Display display = wm.getDefaultDisplay();
			if ( display != null )
			{
				DisplayMetrics displayMetrics = new DisplayMetrics();
	            if (Build.VERSION.SDK_INT > 19)
	            {
	                display.getRealMetrics(displayMetrics);
	            }
	            else
	            {
	            	display.getMetrics(displayMetrics);
	            }
				return displayMetrics.widthPixels;
			}
		}

		return -1;
	}

	public int getScreenHeight()
	{
		WindowManager wm = getWindowManager();
		if ( wm != null )
		{
			Display display = wm.getDefaultDisplay();
			if ( display != null )
			{
				DisplayMetrics displayMetrics = new DisplayMetrics();
	            if (Build.VERSION.SDK_INT > 19)
	            {
	                display.getRealMetrics(displayMetrics);
	            }
	            else
	            {
	            	display.getMetrics(displayMetrics);
	            }
				return displayMetrics.heightPixels;
			}
		}

		return -1;
	}

	public int getDPI()
	{
		WindowManager wm = getWindowManager();
		if ( wm != null )
		{
			Display display = wm.getDefaultDisplay();
			if ( display != null )
			{
				DisplayMetrics displayMetrics = new DisplayMetrics();
	            if (Build.VERSION.SDK_INT > 19)
	            {
	                display.getRealMetrics(displayMetrics);
	            }
	            else
	            {
	            	display.getMetrics(displayMetrics);
	            }
				// The density factor times the 160 baseline; for example, a density of 2.75 gives
				// 440.
				return (int)(160 * displayMetrics.density); 
			}
		}
		return -1;
	}
	
	/**
	 * Blocks the caller until the UI thread has read the edit view. When called on the UI thread
	 * itself, runOnUiThread runs the Runnable at once, so the latch is already zero and await
	 * returns immediately. Returns an empty string while no edit view is attached.
	 */
	public String getEditText()
	{
		if (m_bEditInited==false)
		{
			return "";
		}
		
		// The field is cleared here and filled on the UI thread. This call waits for the
		// Runnable, so it returns the edit view's text.
		m_strEditText = "";		
		final CountDownLatch textRead = new CountDownLatch(1);
		
		XQGENativeActivity.m_myActivity.runOnUiThread(
				new Runnable()
				{
					public void run()
					{
						try
						{
					        m_strEditText = m_myEditView.getText().toString();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						// The count goes down even when reading the text failed; otherwise await
						// would block forever.
						textRead.countDown();
					}
				});
		try
		{
			textRead.await();
		}
		catch(InterruptedException e)
		{
			// Keeps the interrupt visible to the caller; the text returned may then still be
			// empty.
			Thread.currentThread().interrupt();
		}
		
		return m_strEditText;
	}
	
	/**
	 * Returns true as soon as the work is posted, before the text is applied. The Runnable creates
	 * the edit view first if needed.
	 */
	public boolean setEditText(String strText)
	{
		m_strEditText = strText;
		
		XQGENativeActivity.m_myActivity.runOnUiThread(
				new Runnable()
				{
					public void run()
					{
						addXQGEEdit();
						if (m_bEditInited == false)
						{
							return;
						}
						try
						{
							LOGI("setEditText:"+m_strEditText+",len:"+m_strEditText.length());
							if (m_strEditText == "" || m_strEditText.length()<1)
							{
								m_myEditView.setText("");
							}
							m_myEditView.setText(m_strEditText);
					        Editable etable = m_myEditView.getText();
					        // Moves the cursor to the end, so further typing appends to the text
					        // set here.
					        Selection.setSelection(etable, etable.length());
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
		
		return true;
	}
	
	/**
	 * Empty hook that editInputEvent forwards typed text to; a subclass can override it to receive
	 * the input.
	 */
	public void xqgeEditInputEvents(String strText)
	{
	}
	
	/**
	 * If no activity has been created yet, the call on the null m_myActivity throws, and the
	 * exception is caught and printed.
	 */
	public static void editInputEvent(String strText)
	{
		try
		{
			XQGENativeActivity.m_myActivity.xqgeEditInputEvents(strText);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps nType to a keyboard: 1 and 4 give email-style text, 2 and 3 give a number pad, and any
	 * other value gives plain text. For example, nType 3 shows digits. The edit view is created
	 * first if needed, and it must have focus before openIMEKeyboard is called.
	 */
	public boolean showKeyInput(int nType)
	{
		m_nEditKeyType = nType;
		XQGENativeActivity.m_myActivity.runOnUiThread(
				new Runnable()
				{
					public void run()
					{
						addXQGEEdit();
						if (m_bEditInited == false)
						{
							return;
						}
						if (m_nEditKeyType == 1)
						{
					        m_myEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						}
						else
						if (m_nEditKeyType == 2 || m_nEditKeyType == 3)
						{
					        m_myEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
						}
						else
						if (m_nEditKeyType == 4)
						{
					        m_myEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						}
						else
						{
					        m_myEditView.setInputType(InputType.TYPE_CLASS_TEXT);
						}
				        m_myEditView.setFocusable(true);	
				        m_myEditView.openIMEKeyboard();
					}
				});
		
		Log.i(ENGINE_TAG,"显示键盘");
		return true;
	}
	
	/**
	 * The flag is checked on the calling thread, so false means no edit view was attached at call
	 * time. Otherwise the keyboard is closed and the view removed on the UI thread.
	 */
	public boolean hideKeyInput()
	{
		if (m_bEditInited == false)
		{
			Log.i(ENGINE_TAG,"隐藏键盘,还没显示Edit");
	        return false;
		}
		
		XQGENativeActivity.m_myActivity.runOnUiThread(
				new Runnable()
				{
					public void run()
					{
						try
						{
							m_myEditView.closeIMEKeyboard();
							removeXQGEEdit();							
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
		Log.i(ENGINE_TAG,"隐藏键盘");
		
		return true;
	}
	
	/**
	 * Synchronized, so threads that both saw a null field still end up sharing a single Random
	 * instance.
	 */
	private static synchronized java.util.Random initRNG() 
	{
		java.util.Random rnd = randomNumberGenerator;
		if (rnd == null) {
			rnd = new java.util.Random();
			randomNumberGenerator = rnd;
		}
		return rnd;
	}
	
	/**
	 * Returns a value from 0 to nMax-1. java.util.Random throws IllegalArgumentException when nMax
	 * is 0 or negative.
	 */
	public int random(int nMax)
	{
		java.util.Random rnd = randomNumberGenerator;
		if (rnd == null) {
			rnd = initRNG();
		}
		return rnd.nextInt(nMax);
	}
	
    public String getUUID()
    {
    	return getPsuedoID();
    }
    
    public void setOrientationPortrait()
    {
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
	
    public void setOrientationLandscape()
    {
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
        
    /**
     * Joins the app's private files directory and the name; the file itself is not checked or
     * created.
     */
    public String getDataFilePath(String strFileName)
    {
		String strFilePath = getFilesDir() + File.separator + strFileName;
		return strFilePath;
    }
    
    public void vibrate() 
    {
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				try
				{
					Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
					if ( vib != null ) {
						vib.vibrate(400);
					}
				} catch (Exception e) {}
			}
		});
	}
    
	/**
	 * availMem is in bytes, so the result is in kilobytes. If the query fails, 65536 KB is
	 * returned.
	 */
	public int getFreeMemory()
	{
		try
		{
			ActivityManager     activityManager = ( ( ActivityManager ) getSystemService( ACTIVITY_SERVICE ) );
			ActivityManager.MemoryInfo  m = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo( m );
			return (int)(m.availMem / 1024);
		} catch (Exception e) {
			return 64 * 1024;
		}
	}
	
    public void LOGE(String str)
    {
        Log.e(ENGINE_TAG,str,null);
    }

    public void LOGI(String str)
    {
        Log.i(ENGINE_TAG,str,null);
    }

    public void LOGW(String str)
    {
        Log.w(ENGINE_TAG,str,null);
    }
	
	/**
	 * Idempotent: it returns early while a view is attached. It returns true even when creation
	 * threw, so callers check m_bEditInited afterwards. It must run on the UI thread, because it
	 * creates and attaches views.
	 */
	private boolean addXQGEEdit()
	{
		LOGI("addXQGEEdit:"+m_bEditInited+",getRotation():"+getRotation());
		
		if (m_bEditInited == true && m_myEditView != null)
		{
			return true;
		}
		
        try
        {
	        m_myEditView = new XQGEEditText(XQGENativeActivity.m_myActivity);
	        m_myEditView.setHeight(1);
	        m_myEditView.setWidth(1);
	        // The starting input type; showKeyInput replaces it.
	        m_myEditView.setInputType(SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	        m_myEditView.setFocusable(true);	
	        m_myEditView.requestFocus();
	        m_myEditParams = new WindowManager.LayoutParams(1, 1,              
	        		WindowManager.LayoutParams.TYPE_APPLICATION,
	                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.RGBA_8888);	
	        m_myEditParams.gravity = Gravity.TOP | Gravity.LEFT;
	        
	        m_myEditLayout = new LinearLayout(XQGENativeActivity.m_myActivity);
	        m_myEditLayout.addView(m_myEditView);
	        // 放到屏幕外，只用来接收输入法
	        m_myEditParams.x = 5000;
	        m_myEditParams.y = 5000;	        
            // From API 28 the view is added to the activity's content; earlier versions add it as
            // a separate window. removeXQGEEdit chooses its removal path by the same test, so the
            // two must stay in step.
            if (Build.VERSION.SDK_INT >= 28)
            {
            	XQGENativeActivity.m_myActivity.addContentView(m_myEditLayout,m_myEditParams);
            }
            else
            {
	        	WindowManager myWM = getWindowManager();
		        myWM.addView(m_myEditLayout,m_myEditParams);
            }
	        
	        m_myEditView.bindListener();
	        
	        // Set last, so a failure at any earlier step leaves the flag false and a later call
	        // tries again.
	        m_bEditInited = true;
	        LOGI("addXQGEEdit End");
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
		
		return true;
	}
	
	/**
	 * Must run on the UI thread. On failure the flag stays true, so a later call tries the removal
	 * again.
	 */
	public void removeXQGEEdit()
	{
		LOGI("removeXQGEEdit "+m_bEditInited);
		if (m_bEditInited == false)
		{
			return;
		}
		
		try
		{
			m_myEditView.removeListener();
			m_myEditLayout.removeAllViews();
			if (Build.VERSION.SDK_INT >= 28)
			{
				// On API 28 and later the layout was added as content, so it is detached from its
				// parent view; earlier versions remove the window directly.
				ViewGroup parent = (ViewGroup)m_myEditLayout.getParent();
				parent.removeView(m_myEditLayout);
			}
			else
			{
				getWindowManager().removeViewImmediate(m_myEditLayout);
			}
			m_bEditInited = false;
	        m_myEditView = null;
	        LOGI("removeXQGEEdit End");
	        
	        if (m_bHideOSBar == true)
	        {
	        	hideBottomUIMenu();
	        }
		}
		catch(Exception e)
        {
        	e.printStackTrace();
        }
	}	
	
	/**
	 * Returns true at once, either because the view is already attached or because creation has
	 * been posted. The flag may still be false when this returns.
	 */
	public boolean addEditToScreen()
	{
		LOGI("addEditToScreen:"+m_bEditInited);
		if (m_bEditInited == true)
		{
			return true;
		}
		
        m_myActivity.runOnUiThread(new Runnable()
        {
			@Override
			public void run() 
			{
		        addXQGEEdit();  
		    }
        });
		
		return true;
	}
	
	public void removeEditFormScreen()
	{
		LOGI("removeEditFormScreen:"+m_bEditInited);
		if (m_bEditInited == false)
		{
			return;
		}
		
        m_myActivity.runOnUiThread(new Runnable()
        {
			@Override
			public void run() 
			{
				removeXQGEEdit();
				LOGI("end removeEditFormScreen:"+m_bEditInited);
		    }
        });		
	}
	
	/**
	 * Returns the Class of the superclass of the runtime class: NativeActivity for an instance of
	 * this class, or this class for a direct subclass.
	 */
	public Object getXQGEClass()
	{
		System.out.println("getXQGEClass:"+getClass().toString());
		System.out.println("getXQGEClass:"+getClass().getSuperclass().toString());
		return getClass().getSuperclass();
	}
	
	public void SetHideOSBar()
	{
		m_bHideOSBar = true;
		hideBottomUIMenu();
	}
    
	public boolean isShowTopWindow()
	{
		// Also true while the hidden edit view is attached, even if setShowTopWindow was never
		// called.
		return m_bShowTopWindow || m_bEditInited;
	}
	
	public void setShowTopWindow(boolean bShow)
	{
		m_bShowTopWindow = bShow;
	}
	
	protected void hideBottomUIMenu()
    {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= 19)
        {
            View decorView = getWindow().getDecorView();
            // With the sticky immersive flag, bars that the user swipes into view hide again on
            // their own, which avoids re-applying the flags on every swipe.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    |View.SYSTEM_UI_FLAG_FULLSCREEN;       
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
	
	public void terminateProcess()
	{
		// Ends the process at once, without further activity lifecycle callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public boolean isSimulator()
	{
		// android sdk模拟器
		return ( (android.os.Build.MODEL.equals("sdk")) && (android.os.Build.DEVICE.equals("generic")) );
	}
	
	public String getDeviceModel()
	{
		return Build.MODEL; // 手机型号
	}

	public int getSDKVersion()
	{
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * Returns the hashCode of the first signature of the named package, or -1 if the package is
	 * not found or the lookup fails in any other way.
	 */
	public int getPackHashCode(String strPackName)
	{
		try
		{
			Signature[] sigs = this.getPackageManager().getPackageInfo(strPackName,PackageManager.GET_SIGNATURES).signatures;
			return sigs[0].hashCode();							
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}		
	}
	
	public String getOSVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	public String getDeviceName()
	{
		return android.os.Build.DEVICE; // 手机设备
	}
	
	/**
	 * Converts the display's Surface rotation constant to degrees; an unknown value is treated as
	 * 0.
	 */
	public int getRotation() 
    {
        int rotation = 0;
        int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        
        switch (orientation) 
        {
            case Surface.ROTATION_0:
            {
            	rotation = 0;
            	break;
            }
            case Surface.ROTATION_90: 
            {
            	rotation = 90;
            	break;
            }
            case Surface.ROTATION_180: 
            {
            	rotation = 180;
            	break;
            }
            case Surface.ROTATION_270: 
            {
            	rotation = 270;
            	break;
            }
            default:
            {
            	rotation = 0;
            	break;
            }
        }
         
        return rotation;
    }	
	
	public String getDefaultLocale()
	{
        Locale loc = Locale.getDefault();
        String strLoc = loc.toString();
		return strLoc;
	}
	
	public String getAppVersion()
	{
		try 
		{
			PackageManager manager = this.getPackageManager();
		    PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		    String version = info.versionName;
		    return version;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return "";
	}
	
	public String getPackName()
	{
		ApplicationInfo info = getApplicationInfo();
		return info.packageName;
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED. A null manager, no networks, or an
	 * exception all give false.
	 */
	public boolean checkNetwork()
	{
		try 
		{
			ConnectivityManager cm = (ConnectivityManager) XQGENativeActivity.m_myActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null)
			{
				return false;
			}
				
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) 
			{
				for (int i = 0; i < info.length; i++) 
				{
					System.out.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					
					if (info[i].getState() == NetworkInfo.State.CONNECTED) 
					{
						return true;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	public int getBatteryLevel()
	{
		// The level comes from the sticky battery broadcast; without one it stays 100.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null)
		{
			// Scales the level to a percentage using integer arithmetic. For example, a level of
			// 45 with a scale of 50 gives 90.
			battery_level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		}
		return battery_level;
	}
	
	public void setNotSleep()
	{
		try
		{
			// The window flag must be changed on the UI thread, so the change is posted there.
			XQGENativeActivity.this.runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					try
					{
						XQGENativeActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}				
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * length is passed straight to Toast.makeText, so it takes the Toast length constants.
	 */
	public void toast(final String text, final int length)
	{
		runOnUiThread(
			new Runnable()
			{
				public void run()
				{
					Toast toast = Toast.makeText(XQGENativeActivity.this, text, length);
					toast.show();
				}
			}
		);
	}
	
	//java获取当前系统的语言
	public String getCurrentLanguage()
	{
	 String strLang = Locale.getDefault().getLanguage(); //获得当前的语言名称
	 return strLang;
	}
	
	/**
	 * A mailto URI with ACTION_SENDTO limits the chooser to email apps. If no app can handle it,
	 * startActivity throws, and the exception is caught.
	 */
	public void sendEmail(String strEmail,String strTitle,String strText)
	{
		try 
		{
		    Intent data=new Intent(Intent.ACTION_SENDTO);
		    data.setData(Uri.parse("mailto:"+strEmail));
		    data.putExtra(Intent.EXTRA_SUBJECT, strTitle);
		    data.putExtra(Intent.EXTRA_TEXT, strText);
		    startActivity(data);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * If the generic VIEW intent fails to start, it retries with an explicit browser activity;
	 * failures of both are only printed.
	 */
	public void openUrl(String strUrl)
	{
		try
		{
		    LOGI("openUrl: intent");
			final Intent intent = new Intent();
		    intent.setAction("android.intent.action.VIEW");
		    Uri content_url = Uri.parse(strUrl);
		    intent.setData(content_url);
		    startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
			    LOGI("openUrl: in");
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				startActivity(intent);      
			}
			catch(Exception e2)
			{
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the body to strFileName, used exactly as given as the path. Fails when the response
	 * is null or shorter than 10 bytes. The 6000 timeout is passed to HttpContent, which also
	 * serves httpGET and httpPOST with 1500.
	 */
	public boolean httpDownFile(String strUrl,String strFileName)
	{
		if (m_myHttp == null)
		{
			m_myHttp = new HttpContent();
		}
		byte[] fBuf = m_myHttp.httpGET(strUrl, 6000);
		if (fBuf == null || fBuf.length<10)
		{
			return false;
		}
		
		OutputStream output = null;
		try
		{
			output = new FileOutputStream(new File(strFileName));
			output.write(fBuf, 0, fBuf.length);
			output.close();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (output != null)
				{
					output.close();
				}
			}
			catch(Exception e2)
			{
				e2.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Fetches with the shared HttpContent and a 1500 timeout; strHtml is not passed on.
	 */
	public byte[] httpGET(String strUrl, String strHtml)
	{
		if (m_myHttp == null)
		{
			m_myHttp = new HttpContent();
		}
		return m_myHttp.httpGET(strUrl, 1500);
	}
	
	public byte[] httpPOST(String strUrl, String strHtml)
	{
		if (m_myHttp == null)
		{
			m_myHttp = new HttpContent();
		}
		return m_myHttp.httpPOST(strUrl, 1500,strHtml);
	}
	
	/**
	 * Returns true when an existing web view is simply given the new URL. When it has to be
	 * created, the creation is posted and false is returned. m_strWebUrl is read later on the UI
	 * thread, so the last URL set before the Runnable runs is the one loaded.
	 */
	public boolean showWebView(String strUrl)
	{
		LOGI("showWebView");
		m_strWebUrl = strUrl;
		if (m_webView != null)
		{
			XQGENativeActivity.m_myActivity.runOnUiThread(
					new Runnable()
					{
						public void run()
						{
							try
							{
								m_webView.loadUrl(m_strWebUrl);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					});
			return true;
		}
		
		XQGENativeActivity.m_myActivity.runOnUiThread(
				new Runnable()
				{
					public void run()
					{
						try
						{
							// A second call made before this Runnable ran only loads its URL.
							if (m_webView != null)
							{
								m_webView.loadUrl(m_strWebUrl);
								return;
							}
							m_popWindow = new PopupWindow(XQGENativeActivity.m_myActivity);
							m_popWindow.setWidth(320);
							m_popWindow.setHeight(150);
							m_popWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							m_webLayout = new LinearLayout(XQGENativeActivity.m_myActivity);
							m_webMainLayout = new LinearLayout(XQGENativeActivity.m_myActivity);
							m_webLayout.setPadding(-5, -5, -5, -5);
							ViewGroup.MarginLayoutParams mainParams=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							mainParams.setMargins(0, 0, 0, 0);
							m_webLayout.setOrientation(LinearLayout.VERTICAL);
							m_webView = new WebView(XQGENativeActivity.m_myActivity);
							m_webView.getSettings().setJavaScriptEnabled(true);
							m_webView.loadUrl(m_strWebUrl);//加载网页.
							// Links open inside the same view. A URL containing "tel:" is neither
							// loaded nor passed on. Returning true stops the default handling for
							// every link.
							m_webView.setWebViewClient(new WebViewClient()
							{
								@Override
							    public boolean shouldOverrideUrlLoading(WebView view, String url)
								{
							        if (url.indexOf("tel:") < 0)
							        {
							            view.loadUrl(url);
							        }
							        return true;
							    }
							});
							
							m_webParams = new FrameLayout.LayoutParams(m_nWebWidth, m_nWebHeight);
							m_webLayout.addView(m_webView,m_webParams);
							LOGI("addView:");
							m_popWindow.setContentView(m_webLayout);
							// Replaces the activity's content with an empty layout, which serves
							// as the anchor the popup is shown against.
							XQGENativeActivity.m_myActivity.setContentView(m_webMainLayout, mainParams);
							
							m_popWindow.showAtLocation(m_webMainLayout, Gravity.NO_GRAVITY,m_nWebX,m_nWebY); // 设置PopupWindow在屏幕上显示的位置.
							m_popWindow.update();																
							LOGI("add WebView End");
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
		return false;
	}
	
	/**
	 * The order is: detach the view, destroy it, clear the field so the next showWebView builds a
	 * new one, dismiss the popup, then empty the anchor layout.
	 */
	public boolean hideWebView()
	{		
		LOGI("hideWebView");
		XQGENativeActivity.this.runOnUiThread(new Runnable() 
		{  
		      public void run()
		      {
		    	  try
		    	  {
		    		  m_webLayout.removeView(m_webView);
		    		  LOGI("hideWebView removeView");
		    		  m_webView.destroy();
		    		  LOGI("hideWebView destroy");
		    		  m_webView = null;
		    		  m_popWindow.dismiss();
		    		  m_webMainLayout.removeAllViews();		    		  
		    		  LOGI("hideWebView removeAllViews");
		    		  LOGI("hide WebView End");
		    	  }
		    	  catch(Exception e)
		    	  {
		    		  e.printStackTrace();
		    	  }
		      }
		});
		return true;
	}
	
	//把文字画成PNG,头部4个字节带上基线偏移
	public byte[] loadTextBitmap(String text,int textSize,String fontName,boolean bBold,boolean bItalic)
	{
		// Typeface choice: with no font name, the default face is used, made bold-italic or bold.
		// A name matching "serif", "sans_serif" or "monospace" in any case picks that system face.
		// Any other name loads an asset, with ".ttf" appended when the name has no dot; for
		// example, "title" loads "title.ttf".
		Paint paint = new Paint();
		Paint bgPaint = new Paint();
		if (fontName.length() == 0)
		{
			if (bBold==true && bItalic==true)
			{
				paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD_ITALIC));
			}
			else
			if (bBold==true)
			{
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}			
		}
		else
		{
			Typeface fontT = Typeface.DEFAULT;
			
			String strFontL = fontName.toLowerCase(); 			
			if (strFontL.equals("serif") == true)
			{
				fontT = Typeface.SERIF;
			}
			else 
			if (strFontL.equals("sans_serif") == true)
			{
				fontT = Typeface.SANS_SERIF;
			}
			else 
			if (strFontL.equals("monospace") == true)
			{
				fontT = Typeface.MONOSPACE;
			}
			else
			{
				if (fontName.contains(".") == true)
				{
					fontT = Typeface.createFromAsset(getAssets(), fontName);
				}
				else
				{
					fontT = Typeface.createFromAsset(getAssets(), fontName+".ttf");
				}
			}
			
			if (bBold==true && bItalic==true)
			{
				paint.setTypeface(Typeface.create(fontT,Typeface.BOLD_ITALIC));
			}
			else
			if (bBold==true)
			{
				paint.setTypeface(Typeface.create(fontT,Typeface.BOLD));
			}		
			else
			{
				paint.setTypeface(fontT);
			}
		}
		
		paint.setColor(Color.WHITE);
		if ( textSize > 0 ) {
			paint.setTextSize( textSize );
		}
		paint.setAntiAlias(true);

		
		// Color 0 is fully transparent, so only the white glyphs are opaque in the PNG.
		bgPaint.setColor(0);
	    bgPaint.setStyle(Paint.Style.FILL);
		
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    float descent = fm.descent;	    
	    float ascent = fm.ascent;
	    float leading = fm.leading;
	    
	    // Height is the full line box. For example, an ascent of -30, a descent of 8 and a leading
	    // of 0 give 38 pixels, with the baseline drawn at 38 - 8 = 30.
	    int nDrawH = (int)Math.ceil(Math.abs(ascent) + Math.abs(descent) + Math.abs(leading) );
	    int nDrawW = (int)Math.ceil(paint.measureText(text));
	    
	    //得到bitmap
	    if (nDrawH <= 0 || nDrawW <= 0)
	    {
	    	// Empty text measures 0 wide, so the result is null rather than a bitmap.
	    	return null;
	    }
	    
	    Bitmap pNewBitmap = Bitmap.createBitmap(nDrawW, nDrawH, Bitmap.Config.ARGB_8888); 
        Canvas canvas = new Canvas(pNewBitmap);			
        canvas.drawRect(0, 0, nDrawW, nDrawH, bgPaint);
        canvas.drawText(text, 0, nDrawH - descent,paint);
        
        float nMinY = fm.top;	//绘制区域顶部与文字基线的距离
		
        //以下是把bitmap转数据流:
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        pNewBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        pNewBitmap = null;
        byte [] baData = baos.toByteArray();  
        
      //在数据头部塞个描述,传递基础信息
        //字符偏移缩进Y,2个字节
      	Float fNegYY = -nMinY;
      	// Bytes 0 and 1 are zero; bytes 2 and 3 hold -fm.top truncated to an int, high byte first.
      	// For example, a top of -38.5 gives 38, stored as 0x00 0x26. The PNG data follows from
      	// offset 4.
      	byte nHeader[] = new byte[4];
      	nHeader[0] = 0;
      	nHeader[1] = 0;
      	nHeader[2] =(byte)((fNegYY.intValue()>>8)&0xff);
      	nHeader[3] =(byte)(fNegYY.intValue());
      	byte[] data2 = new byte[baData.length + 4];
        System.arraycopy(baData, 0, data2, 4, baData.length);
        
        //把头部描述写进data数据头部即可
        System.arraycopy(nHeader, 0, data2, 0, nHeader.length);
        //后期的数据解析自然是:确定好长度,拆数组,根据事先协议解析数据.
        nHeader = null;
        baData = null;
        
        return data2;

	}
}
