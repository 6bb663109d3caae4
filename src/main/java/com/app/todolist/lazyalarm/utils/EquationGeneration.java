package com.app.todolist.lazyalarm.utils;

import java.util.Random;

// The puzzle of a ringing alarm: {text shown, answer}. Types: N (normal), M (math), C (captcha)
// followed by E (easy), M (medium) or H (hard). The harder, the longer the puzzle.
public class EquationGeneration {

    private static final String CAPTCHA_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private static final Random random = new Random();

    public static String[] randomEquation(String type) {
        int level = 1;
        if (type.endsWith("M")) {
            level = 2;
        } else if (type.endsWith("H")) {
            level = 3;
        }

        if (type.startsWith("M")) {
            return mathEquation(level);
        } else if (type.startsWith("C")) {
            String captcha = captcha(2 + 2 * level);
            return new String[]{captcha, captcha};
        }
        return new String[]{"", ""};
    }

    // Easy: 2 numbers (up to 20, with + -); medium: 3 numbers (up to 50); hard: 4 numbers (up to 100).
    // Medium and hard also multiply by 2..12, and the multiplication binds first. The result is never negative.
    private static String[] mathEquation(int level) {
        int max = level == 1 ? 20 : (level == 2 ? 50 : 100);
        while (true) {
            StringBuilder text = new StringBuilder();
            long sum = 0;
            long term = 1 + random.nextInt(max);
            text.append(term);
            for (int i = 0; i < level; i++) {
                int op = random.nextInt(level == 1 ? 2 : 3);
                int n;
                if (op == 2) {
                    n = 2 + random.nextInt(11);
                    term = term * n;
                    text.append(" \u00d7 ").append(n);
                } else {
                    n = 1 + random.nextInt(max);
                    sum = sum + term;
                    term = op == 0 ? n : -n;
                    text.append(op == 0 ? " + " : " - ").append(n);
                }
            }
            sum = sum + term;
            if (sum >= 0) {
                return new String[]{text.toString(), String.valueOf(sum)};
            }
        }
    }

    private static String captcha(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        return text.toString();
    }
}
