package com.evreren.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app with Robolectric as the phone, and plays Unity's part from the file named
 * by -Dcalls, one call a line. What the game sends to Unity shows in the log under the tag Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        String calls = System.getProperty("calls");
        if (calls == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls))) {
            String[] call = line.trim().split("\\s+", 2);
            String arg = call.length > 1 ? call[1] : null;
            String result = null;
            switch (call[0]) {
                case "callJava":
                    result = GameActivity.callJava(arg);
                    break;
                case "Pay":
                    String[] pay = arg.split("\\s+");
                    GameActivity.Pay(Integer.parseInt(pay[0]), Integer.parseInt(pay[1]));
                    break;
                case "PayCompleted":
                    GameActivity.PayCompleted(arg);
                    break;
                case "WacthAD":
                    GameActivity.WacthAD();
                    break;
                case "UnityCallBack":
                    GameActivity.UnityCallBack(arg);
                    break;
                default:
                    continue;
            }
            System.out.println("> " + line + (result == null ? "" : " -> " + result));
            // Some answers come from the game's own threads.
            Thread.sleep(100);
        }
    }
}
