package com.daldavex.ninety.mascot;

import com.daldavex.ninety.R;

public class RInteger {
    public static final int[] Mascot12 = {2130837711, 2130837712, 2130837713, 2130837714, 2130837715, 2130837716,
            2130837717, 2130837718, 2130837719, 2130837720, 2130837721, 2130837722, 2130837723, 2130837724, 2130837725,
            2130837726, 2130837727, 2130837728, 2130837729, 2130837730, 2130837731, 2130837732, 2130837733, 2130837734,
            2130837735, 2130837736, 2130837737, 2130837738, 2130837739, 2130837740, 2130837741, 2130837742, 2130837743,
            2130837744, 2130837745, 2130837746, 2130837747, 2130837748};
    public static final int[] Mascot22 = {R.drawable.mascot2_0000_0, R.drawable.mascot2_0001_1, R.drawable.mascot2_0002_2, R.drawable.mascot2_0003_3, R.drawable.mascot2_0004_4, R.drawable.mascot2_0005_5, R.drawable.mascot2_0006_6, R.drawable.mascot2_0007_7, R.drawable.mascot2_0008_8, R.drawable.mascot2_0009_9, R.drawable.mascot2_0010_10, R.drawable.mascot2_0011_11, R.drawable.mascot2_0012_12, R.drawable.mascot2_0013_13, R.drawable.mascot2_0014_14, R.drawable.mascot2_0015_15, R.drawable.mascot2_0016_16, R.drawable.mascot2_0017_17, R.drawable.mascot2_0018_18, R.drawable.mascot2_0019_19, R.drawable.mascot2_0020_20};
    public static final int[] Mascot32 = {R.drawable.mascot3_0000_0, R.drawable.mascot3_0001_1, R.drawable.mascot3_0002_2, R.drawable.mascot3_0003_3, R.drawable.mascot3_0004_4, R.drawable.mascot3_0005_5, R.drawable.mascot3_0006_6, R.drawable.mascot3_0007_7, R.drawable.mascot3_0008_8, R.drawable.mascot3_0009_9, R.drawable.mascot3_0010_10, R.drawable.mascot3_0011_11, R.drawable.mascot3_0012_12, R.drawable.mascot3_0013_13, R.drawable.mascot3_0014_14, R.drawable.mascot3_0015_15, R.drawable.mascot3_0016_16};
    public static final int[] Mascot42 = {R.drawable.mascot4_0000_0, R.drawable.mascot4_0001_1, R.drawable.mascot4_0002_2, R.drawable.mascot4_0003_3, R.drawable.mascot4_0004_4, R.drawable.mascot4_0005_5, R.drawable.mascot4_0006_6, R.drawable.mascot4_0007_7, R.drawable.mascot4_0008_8, R.drawable.mascot4_0009_9, R.drawable.mascot4_0010_10};
    public static final int[] Mascot52 = {R.drawable.mascot5_0000_0, R.drawable.mascot5_0001_1, R.drawable.mascot5_0002_2, R.drawable.mascot5_0003_3, R.drawable.mascot5_0004_4, R.drawable.mascot5_0005_5, R.drawable.mascot5_0006_6, R.drawable.mascot5_0007_7, R.drawable.mascot5_0008_8, R.drawable.mascot5_0009_9, R.drawable.mascot5_0010_10, R.drawable.mascot5_0011_11, R.drawable.mascot5_0012_12, R.drawable.mascot5_0013_13, R.drawable.mascot5_0014_14, R.drawable.mascot5_0015_15, R.drawable.mascot5_0016_16, R.drawable.mascot5_0017_17, R.drawable.mascot5_0018_18, R.drawable.mascot5_0019_19, R.drawable.mascot5_0020_20, R.drawable.mascot5_0021_21, R.drawable.mascot5_0022_22, R.drawable.mascot5_0023_23, R.drawable.mascot5_0024_24};
    public static final int[] Mascot62 = {R.drawable.mascot6_0000_0, R.drawable.mascot6_0001_1, R.drawable.mascot6_0002_2, R.drawable.mascot6_0003_3, R.drawable.mascot6_0004_4, R.drawable.mascot6_0005_5, R.drawable.mascot6_0006_6, R.drawable.mascot6_0007_7, R.drawable.mascot6_0008_8, R.drawable.mascot6_0009_9, R.drawable.mascot6_0010_10, R.drawable.mascot6_0011_11, R.drawable.mascot6_0012_12, R.drawable.mascot6_0013_13, R.drawable.mascot6_0014_14, R.drawable.mascot6_0015_15, R.drawable.mascot6_0016_16, R.drawable.mascot6_0017_17, R.drawable.mascot6_0018_18, R.drawable.mascot6_0019_19, R.drawable.mascot6_0020_20, R.drawable.mascot6_0021_21, R.drawable.mascot6_0022_22, R.drawable.mascot6_0023_23};
    public static final int[] Mascot72 = {2130838126, 2130838127, 2130838128, 2130838129, 2130838130, 2130838131,
            2130838132, 2130838133, 2130838134, 2130838135, 2130838136, 2130838137, 2130838138, 2130838139, 2130838140,
            2130838141, 2130838142, 2130838143, 2130838144, 2130838145, 2130838146, 2130838147, 2130838148, 2130838149,
            2130838150, 2130838151, 2130838152, 2130838153, 2130838154, 2130838155, 2130838156, 2130838157, 2130838158,
            2130838159, 2130838160};
}
