/*
 * main runs play through JUnitCore so that @RunWith sets up the Robolectric Android environment
 * that play needs, then exits with 0 or 1. One TestsDemo serves the whole input, so state stored
 * by one line, such as a sign-in, stays for the next. The loop ends at end of input or on the
 * first call that throws.
 */
package org.cocos2dx.tests.xmw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs TestsDemo in its host, Robolectric, and plays the native game from standard input.
 * Each line names a bridge method of TestsDemo and its arguments as words (byte[] as UTF-8 text, int
 * as a number, String[] takes the words left); it is called as JNI would, then the main looper runs
 * two seconds of frames and delayed messages, and any activity started is printed with its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		TestsDemo demo = Robolectric.buildActivity(TestsDemo.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			// A blank line still yields one empty word, which matches no method.
			String[] words = line.trim().split("\\s+");
			// With overloads, the first method that reflection returns is used.
			Method call = Arrays.stream(TestsDemo.class.getDeclaredMethods())
					.filter(method -> method.getName().equals(words[0])).findFirst().orElse(null);
			if (call == null) {
				System.out.println("TestsDemo has no method " + words[0]);
				continue;
			}
			Class<?>[] types = call.getParameterTypes();
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// A missing word is empty: that gives an empty byte array, but a
				// NumberFormatException for an int, which ends play.
				String word = i + 1 < words.length ? words[i + 1] : "";
				// For example, "openQudaoChongzhi Hero R1 ORD1 XO1 650" gives four byte arrays and
				// the int 650; a String[] takes all the words from i+1 on.
				values[i] = types[i] == int.class ? Integer.parseInt(word)
						: types[i] == byte[].class ? word.getBytes(StandardCharsets.UTF_8)
						: types[i] == String[].class ? Arrays.copyOfRange(words, Math.min(i + 1, words.length), words.length)
						: word;
			}
			call.setAccessible(true);
			call.invoke(Modifier.isStatic(call.getModifiers()) ? null : demo, values);
			// This is looper time, not wall time: about 125 frames at 16 ms each.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			for (Intent started; (started = shadowOf(demo).getNextStartedActivity()) != null;) {
				System.out.println("started " + started.getComponent().flattenToShortString() + " " + started.getExtras());
			}
		}
	}
}
