/*
 * Drives the launched app through a script read from the steps system property, one step at a time
 * on a single AppHost. Each step is split into a verb and an argument at its first colon and
 * passed to the matching host call. A report follows every step, including one that failed. A
 * failure is printed and does not end the run, so later steps act on whatever screen the failed
 * step left.
 */
package com.example.administrator.weihu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app with the backend stand-in and takes the steps
 * of -Dsteps, separated by ';': tap:ID (also android:id/button1; tap: alone taps the middle of the screen), type:ID=TEXT (TEXT sms:PHONE: the SMS code last sent to PHONE),
 * pick:ID=N, refresh:ID, back, start:CLASS, wait, push:CONTENT (a push message), push:opened=EXTRAMAP (an opened push
 * notification), notification (taps the newest notification), notifications:off / notifications:on (the system's setting).
 * Permission requests are answered Allow, the gallery holds a few photos, the camera and crop write an image where asked.
 * After each step it prints the foreground activity, the visible texts by view id, any toast,
 * and writes a screenshot to target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().launch();
        host.report("launch");
        // An empty property still yields one empty string from split, which the isEmpty check
        // skips, so only the launch report is written.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // Only the first colon splits, so "type:ID=sms:PHONE" gives the verb "type" and the
            // argument "ID=sms:PHONE". A step with no colon, such as "back", becomes the verb with
            // an empty argument, and "tap:" is tap with an empty argument.
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            try {
                switch (verb) {
                    case "tap":
                        host.tap(arg);
                        break;
                    case "type":
                        // The text is everything after the first '=', so it may contain '='
                        // itself. With no '=' at all, indexOf gives -1, and substring(0, -1) on
                        // the next line throws, which the catch reports as a failed step.
                        String text = arg.substring(arg.indexOf('=') + 1);
                        // type:ID=sms:PHONE types the code that the backend last sent to PHONE, as its reader would
                        host.type(arg.substring(0, arg.indexOf('=')), text.startsWith("sms:") ? backend.BackendServer.store().lastSmsCode(text.substring(4)) : text);
                        break;
                    case "pick":
                        // A non-numeric N throws NumberFormatException here, and the step is
                        // reported as failed.
                        host.pick(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                        break;
                    case "hold":
                        host.hold(arg.substring(0, arg.indexOf('=')), Double.parseDouble(arg.substring(arg.indexOf('=') + 1)));
                        break;
                    case "refresh":
                        host.refresh(arg);
                        break;
                    case "push":
                        // For "push:opened=EXTRAMAP" the seven-character prefix is cut off and the
                        // flag is true. Any other argument goes through whole with the flag false.
                        host.push(arg.startsWith("opened=") ? arg.substring(7) : arg, arg.startsWith("opened="));
                        break;
                    case "notification":
                        host.openNotification();
                        break;
                    case "notifications":
                        // Only the exact argument "on" enables, so "off" or any other word
                        // disables.
                        host.notificationsEnabled(arg.equals("on"));
                        break;
                    case "back":
                        host.back();
                        break;
                    case "start":
                        host.start(arg);
                        break;
                    case "wait":
                        host.settle();
                        break;
                    default:
                        // Thrown inside the try, so an unknown verb is printed like any other
                        // failure rather than ending the test.
                        throw new IllegalArgumentException("unknown step " + step);
                }
            } catch (Exception e) {
                // Only Exception is caught here, so an Error such as AssertionError still ends the
                // run.
                System.out.println("step failed: " + step + ": " + e);
            }
            // Runs after failed steps too, labelled with the step's own text.
            host.report(step);
        }
    }
}
