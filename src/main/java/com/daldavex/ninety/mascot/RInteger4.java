package com.daldavex.ninety.mascot;

import com.daldavex.ninety.R;

public class RInteger4 {
    public static final int[] Mascot14 = {2130837783, 2130837784, 2130837785, 2130837786, 2130837787, 2130837788,
            2130837789, 2130837790, 2130837791, 2130837792, 2130837793, 2130837794, 2130837795, 2130837796, 2130837797,
            2130837798, 2130837799, 2130837800, 2130837801, 2130837802, 2130837803, 2130837804, 2130837805, 2130837806,
            2130837807, 2130837808, 2130837809, 2130837810};
    public static final int[] Mascot24 = {R.drawable.mascot2_0042_42, R.drawable.mascot2_0043_43, R.drawable.mascot2_0044_44, R.drawable.mascot2_0045_45, R.drawable.mascot2_0046_46, R.drawable.mascot2_0047_47, R.drawable.mascot2_0048_48, R.drawable.mascot2_0049_49, R.drawable.mascot2_0050_50, R.drawable.mascot2_0051_51, R.drawable.mascot2_0052_52, R.drawable.mascot2_0053_53, R.drawable.mascot2_0054_54, R.drawable.mascot2_0055_55, R.drawable.mascot2_0056_56, R.drawable.mascot2_0057_57, R.drawable.mascot2_0058_58, R.drawable.mascot2_0059_59, R.drawable.mascot2_0060_60, R.drawable.mascot2_0061_61, R.drawable.mascot2_0062_62, R.drawable.mascot2_0063_63, R.drawable.mascot2_0064_64, R.drawable.mascot2_0065_65, R.drawable.mascot2_0066_66, R.drawable.mascot2_0067_67};
    public static final int[] Mascot34 = {R.drawable.mascot3_0035_35, R.drawable.mascot3_0036_36, R.drawable.mascot3_0037_37, R.drawable.mascot3_0038_38, R.drawable.mascot3_0039_39, R.drawable.mascot3_0040_40, R.drawable.mascot3_0041_41, R.drawable.mascot3_0042_42, R.drawable.mascot3_0043_43, R.drawable.mascot3_0044_44, R.drawable.mascot3_0045_45, R.drawable.mascot3_0046_46, R.drawable.mascot3_0047_47, R.drawable.mascot3_0048_48, R.drawable.mascot3_0049_49, R.drawable.mascot3_0050_50, R.drawable.mascot3_0051_51};
    public static final int[] Mascot44 = {R.drawable.mascot4_0018_18, R.drawable.mascot4_0019_19, R.drawable.mascot4_0020_20, R.drawable.mascot4_0021_21, R.drawable.mascot4_0022_22, R.drawable.mascot4_0023_23, R.drawable.mascot4_0024_24, R.drawable.mascot4_0025_25, R.drawable.mascot4_0026_26, R.drawable.mascot4_0027_27, R.drawable.mascot4_0028_28, R.drawable.mascot4_0029_29, R.drawable.mascot4_0030_30};
    public static final int[] Mascot54 = {R.drawable.mascot5_0042_42, R.drawable.mascot5_0043_43, R.drawable.mascot5_0044_44, R.drawable.mascot5_0045_45, R.drawable.mascot5_0046_46, R.drawable.mascot5_0047_47, R.drawable.mascot5_0048_48, R.drawable.mascot5_0049_49, R.drawable.mascot5_0050_50, R.drawable.mascot5_0051_51, R.drawable.mascot5_0052_52, R.drawable.mascot5_0053_53, R.drawable.mascot5_0054_54, R.drawable.mascot5_0055_55, R.drawable.mascot5_0056_56, R.drawable.mascot5_0057_57, R.drawable.mascot5_0058_58, R.drawable.mascot5_0059_59, R.drawable.mascot5_0060_60, R.drawable.mascot5_0061_61, R.drawable.mascot5_0062_62, R.drawable.mascot5_0063_63, R.drawable.mascot5_0064_64, R.drawable.mascot5_0065_65, R.drawable.mascot5_0066_66, R.drawable.mascot5_0067_67};
    public static final int[] Mascot64 = {2130838094, 2130838095, 2130838096, 2130838097, 2130838098, 2130838099,
            2130838100, 2130838101, 2130838102, 2130838103, 2130838104, 2130838105, 2130838106, 2130838107, 2130838108,
            2130838109, 2130838110, 2130838111, 2130838112, 2130838113, 2130838114, 2130838115, 2130838116, 2130838117,
            2130838118, 2130838119, 2130838120, 2130838121, 2130838122, 2130838123};
    public static final int[] Mascot74 = {2130838190, 2130838191, 2130838192, 2130838193, 2130838194, 2130838195,
            2130838196, 2130838197, 2130838198, 2130838199, 2130838200, 2130838201, 2130838202, 2130838203, 2130838204,
            2130838205, 2130838206, 2130838207, 2130838208, 2130838209, 2130838210, 2130838211, 2130838212, 2130838213,
            2130838214, 2130838215, 2130838216, 2130838217};
}
