/*
 * Device stand-in (tests only): the screen, GL and touch of a 480x800 phone for AndroidLauncher
 * under Robolectric. It plays the GL thread's part on the test thread: surface created, surface
 * changed (which runs Castles.create), then frames with the main looper idled in between. GL is
 * a stand-in that hands out ids and reports every shader compiled and linked; it draws nothing.
 */
package com.bravaro.is.awesome.castleduel.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.bravaro.is.awesome.castleduel.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public final class Device {

	private static final int WIDTH = 480;
	private static final int HEIGHT = 800;
	private static final long TIME_OUT_MILLIS = 20000;
	private static final AtomicInteger glIds = new AtomicInteger();
	private static Device current;

	public final AndroidLauncher activity;
	private final AndroidGraphics graphics;
	private final GL10 gl10 = stubGl(GL10.class);
	private long clockNanos = System.nanoTime();

	/**
	 * Starts AndroidLauncher and shows its first frame. A game already started in this process is
	 * disposed first, as when its activity is destroyed; the process and its statics stay.
	 */
	public static Device launch() {
		if (current != null) {
			current.activity.getApplicationListener().dispose();
		}
		current = new Device();
		return current;
	}

	private Device() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl10, null);
		Gdx.gl = Gdx.gl20 = stubGl(GL20.class);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
		frame();
	}

	public void frame() {
		// The main looper's clock, which counts whole milliseconds, follows real time, so what is
		// posted with a delay runs when due.
		long elapsedMillis = (System.nanoTime() - clockNanos) / 1000000;
		clockNanos += elapsedMillis * 1000000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsedMillis));
		graphics.onDrawFrame(gl10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames in real time until the condition holds; fails after the time-out. */
	public void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + TIME_OUT_MILLIS;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(5);
			frame();
		}
	}

	/** Runs frames in real time for the given time. */
	public void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(5);
			frame();
		}
	}

	/** A finger down and up at a point of the 480x800 world (origin bottom-left). */
	public void tap(float worldX, float worldY) {
		touch(MotionEvent.ACTION_DOWN, worldX, worldY);
		touch(MotionEvent.ACTION_UP, worldX, worldY);
		frame();
	}

	/** One touch event, such as a finger going down, at a point of the world. */
	public void touch(int action, float worldX, float worldY) {
		long time = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(time, time, action, worldX, HEIGHT - worldY, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap, then frames until the screen's animations, a button's among them, have run. */
	public void press(float worldX, float worldY) throws InterruptedException {
		TweenManager tweens = tweenManager(((Game) Gdx.app.getApplicationListener()).getScreen());
		tap(worldX, worldY);
		waitFor("the animations", () -> tweens.getObjects().stream().allMatch(BaseTween::isFinished));
		frame();
	}

	private static TweenManager tweenManager(Object screen) {
		try {
			Field field = screen.getClass().getSuperclass().getDeclaredField("tweenManager");
			field.setAccessible(true);
			return (TweenManager) field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A key pressed and released, with Android's key code. */
	public void key(int keyCode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/** The simple class name of the screen shown. */
	public String screen() {
		return ((Game) Gdx.app.getApplicationListener()).getScreen().getClass().getSimpleName();
	}

	@SuppressWarnings("unchecked")
	private static <T> T stubGl(Class<T> type) {
		return (T) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] { type }, Device::answer);
	}

	private static Object answer(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.startsWith("glGen") || name.startsWith("glCreate")) {
			if (type == int.class) {
				return glIds.incrementAndGet();
			}
			IntBuffer ids = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				ids.put(ids.position() + i, glIds.incrementAndGet());
			}
			return null;
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}
		if (type == String.class) {
			return name.equals("toString") ? "stand-in GL" : "OpenGL ES 2.0";
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		return type == float.class ? (Object) 0f : null;
	}
}
