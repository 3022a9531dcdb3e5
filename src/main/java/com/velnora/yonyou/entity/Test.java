/*
 * Scratch code for random splits of a whole number. main cuts 128 into 31 non-negative parts at 30
 * sorted random points, then prints the parts and their sum. random draws n parts within a range,
 * each taken from a shrinking total.
 */
package com.velnora.yonyou.entity;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Test {
    /**
     * List.sort needs API level 24, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void main(String[] args){
        int n = 128;
        int num = 30;
        Random random = new Random();
        List<Double> r = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            r.add(random.nextDouble());
        }
        r.sort(new Comparator<Double>() {
            @Override
            public int compare(Double o1, Double o2) {
                return o1 < o2 ? -1 : 1;
            }
        });
        // 按排序后的随机点把n切分成num+1段
        List<Integer> out = new ArrayList<>();
        int last = 0;
        for (int i = 0; i < num; i++) {
            // Worked example with n = 128: sorted points 0.1 and 0.5 give c = 12 and 64, so the
            // parts are 12 and 52. The final part then adds 128 − 64 = 64. The parts always
            // telescope back to exactly n.
            int c = (int)(r.get(i) * n);
            out.add(c - last);
            last = c;
        }
        out.add(n - last);
        System.out.println(out);

       int sum =  0;
        for (int i = 0;i<out.size();i++){
            sum =sum+ out.get(i);
        }
        System.out.println(sum);
    }

    public static List<Integer> random(int n, int total, int rangeStart, int rangeEnd) {
        List<Integer> list = new ArrayList<Integer>(n);
        if(rangeEnd <= 0)
            rangeEnd = total;
        if(rangeStart < 0)
            rangeStart = 0;
        if(rangeStart > rangeEnd) {
            // XOR swap without a temporary, for example start 5 and end 2 become start 2 and end
            // 5.
            rangeStart^=rangeEnd;
            rangeEnd^=rangeStart;
            rangeStart^=rangeEnd;
        }
        while(n > 0) {
            --n;
            if(total <= 0) {
                list.add(0);
                continue;
            }
            if(rangeEnd > total)
                rangeEnd = total;
            // Worked example: total 10 and range 0 to 8 may draw 7, leaving total 3. The next
            // rangeEnd is then clamped to 3.
            int i = (int) (rangeStart + Math.random() * (rangeEnd - rangeStart));
            total -= i;
            // An overshoot is trimmed so the parts never exceed the original total. Every later
            // slot then gets 0.
            if(total < 0)
                i += total;
            list.add(i);
        }
        return list;
    }

}
