/*
 * Holds fixed integer values and integer arrays as static fields in twelve nested holder classes,
 * with no methods and no logic: every value is written as a literal in its initializer. Other code
 * reads them through the holder's name, for example ResourceIds.AnimIds.anim_a. Each holder is
 * initialized separately the first time one of its fields is read, so no call order is needed.
 * Eleven holders hold large values in ranges that do not overlap, while StyleableIds pairs arrays,
 * whose entries partly repeat AttrIds values, with runs of small ints. No field is final, so a
 * write from anywhere changes what every later reader sees.
 */
package com.chad.library;

/**
 * Declares no fields of its own, only nested holders, so loading this class runs none of their
 * initializers. A holder's field initializers run on first use of that holder, for example the
 * first read of AnimIds.anim_a. The class is final and its only constructor is private, so code
 * outside it can neither create nor extend it.
 */
public final class ResourceIds {
    /**
     * An explicit private constructor stops the compiler from adding a default constructor with
     * the class's public access. Each nested holder below declares the same kind of private empty
     * constructor, with the same effect on that holder.
     */
    private ResourceIds() {
    }

    /**
     * Twelve values, anim_a through anim_l, run without a gap upward from 2130771968, one per
     * letter in alphabetical order. The field for the n-th letter therefore holds 2130771968 + (n
     * - 1): anim_e, the fifth letter, is 2130771968 + 4 = 2130771972. Apart from the two-field
     * BoolIds, every other holder has gaps between its values, so this arithmetic does not carry
     * over to them.
     */
    public static final class AnimIds {
        /**
         * This field, like every field in the file, is public static but not final. Any class can
         * assign a new value at run time, and all later readers see it. Because these are not
         * constant variables, javac does not copy their values into the classes that read them,
         * and they cannot serve as case labels in a switch statement.
         */
        public static int anim_a = 2130771968;
        public static int anim_b = 2130771969;
        public static int anim_c = 2130771970;
        public static int anim_d = 2130771971;
        public static int anim_e = 2130771972;
        public static int anim_f = 2130771973;
        public static int anim_g = 2130771974;
        public static int anim_h = 2130771975;
        public static int anim_i = 2130771976;
        public static int anim_j = 2130771977;
        public static int anim_k = 2130771978;
        /**
         * At 2130771979 this is the highest AnimIds value, and the lowest AttrIds value is
         * 2130903047. The holders from AnimIds through StringIds are declared in order of rising
         * value, and each one's range begins above the previous one's end. A value from any of
         * them therefore falls in exactly one holder, and a new value must stay inside its
         * holder's range to keep that true.
         */
        public static int anim_l = 2130771979;

        private AnimIds() {
        }
    }

    public static final class AttrIds {
        /**
         * The single uppercase names climb from attr_A at 2130903074, but not one step at a time.
         * attr_C is 2130903077 and attr_G is 2130903082, so 2130903076 and 2130903081 belong to no
         * field here. styleable_arr_f1 does contain 2130903076, so an array entry is not
         * guaranteed to have a matching field.
         */
        public static int attr_A = 2130903074;
        public static int attr_A0 = 2130903305;
        public static int attr_A1 = 2130903531;
        public static int attr_A2 = 2130903903;
        public static int attr_A3 = 2130904289;
        public static int attr_A4 = 2130904554;
        public static int attr_B = 2130903075;
        public static int attr_B0 = 2130903306;
        public static int attr_B1 = 2130903532;
        public static int attr_B2 = 2130903911;
        public static int attr_B3 = 2130904290;
        public static int attr_B4 = 2130904555;
        public static int attr_C = 2130903077;
        public static int attr_C0 = 2130903307;
        public static int attr_C1 = 2130903564;
        public static int attr_C2 = 2130903963;
        public static int attr_C3 = 2130904291;
        public static int attr_C4 = 2130904556;
        public static int attr_D = 2130903078;
        public static int attr_D0 = 2130903317;
        public static int attr_D1 = 2130903565;
        public static int attr_D2 = 2130903966;
        public static int attr_D3 = 2130904295;
        public static int attr_D4 = 2130904557;
        public static int attr_E = 2130903079;
        public static int attr_E0 = 2130903318;
        public static int attr_E1 = 2130903566;
        public static int attr_E2 = 2130903967;
        public static int attr_E3 = 2130904296;
        public static int attr_E4 = 2130904558;
        public static int attr_F = 2130903080;
        public static int attr_F0 = 2130903319;
        public static int attr_F1 = 2130903567;
        public static int attr_F2 = 2130903969;
        public static int attr_F3 = 2130904297;
        public static int attr_F4 = 2130904559;
        public static int attr_G = 2130903082;
        public static int attr_G0 = 2130903320;
        public static int attr_G1 = 2130903568;
        public static int attr_G2 = 2130903976;
        public static int attr_G3 = 2130904298;
        public static int attr_G4 = 2130904560;
        public static int attr_H = 2130903083;
        public static int attr_H0 = 2130903322;
        public static int attr_H1 = 2130903569;
        public static int attr_H2 = 2130903986;
        public static int attr_H3 = 2130904299;
        /**
         * At 2130904561 this is the largest value in AttrIds, although it sits in the middle of
         * the listing. Lines are ordered by name, with uppercase names before lowercase, not by
         * value. attr_a, the smallest value, appears much further down, so the position of a line
         * says nothing about the size of its value.
         */
        public static int attr_H4 = 2130904561;
        public static int attr_I = 2130903084;
        public static int attr_I0 = 2130903323;
        public static int attr_I1 = 2130903570;
        public static int attr_I2 = 2130903988;
        public static int attr_I3 = 2130904357;
        public static int attr_J = 2130903085;
        public static int attr_J0 = 2130903324;
        public static int attr_J1 = 2130903571;
        public static int attr_J2 = 2130903990;
        public static int attr_J3 = 2130904380;
        public static int attr_K = 2130903086;
        public static int attr_K0 = 2130903325;
        public static int attr_K1 = 2130903573;
        public static int attr_K2 = 2130903993;
        public static int attr_K3 = 2130904382;
        public static int attr_L = 2130903087;
        public static int attr_L0 = 2130903342;
        public static int attr_L1 = 2130903574;
        public static int attr_L2 = 2130903994;
        public static int attr_L3 = 2130904383;
        public static int attr_M = 2130903090;
        public static int attr_M0 = 2130903344;
        public static int attr_M1 = 2130903575;
        public static int attr_M2 = 2130903997;
        public static int attr_M3 = 2130904384;
        public static int attr_N = 2130903091;
        public static int attr_N0 = 2130903354;
        public static int attr_N1 = 2130903579;
        public static int attr_N2 = 2130903998;
        public static int attr_N3 = 2130904386;
        public static int attr_O = 2130903092;
        public static int attr_O0 = 2130903359;
        public static int attr_O1 = 2130903581;
        public static int attr_O2 = 2130903999;
        public static int attr_O3 = 2130904387;
        public static int attr_P = 2130903106;
        public static int attr_P0 = 2130903376;
        public static int attr_P1 = 2130903588;
        public static int attr_P2 = 2130904022;
        public static int attr_P3 = 2130904388;
        public static int attr_Q = 2130903107;
        public static int attr_Q0 = 2130903377;
        public static int attr_Q1 = 2130903595;
        public static int attr_Q2 = 2130904023;
        public static int attr_Q3 = 2130904389;
        public static int attr_R = 2130903111;
        public static int attr_R0 = 2130903378;
        public static int attr_R1 = 2130903634;
        public static int attr_R2 = 2130904024;
        public static int attr_R3 = 2130904401;
        public static int attr_S = 2130903112;
        public static int attr_S0 = 2130903379;
        public static int attr_S1 = 2130903635;
        public static int attr_S2 = 2130904028;
        public static int attr_S3 = 2130904402;
        public static int attr_T = 2130903113;
        public static int attr_T0 = 2130903380;
        public static int attr_T1 = 2130903642;
        public static int attr_T2 = 2130904031;
        public static int attr_T3 = 2130904425;
        public static int attr_U = 2130903114;
        public static int attr_U0 = 2130903381;
        public static int attr_U1 = 2130903648;
        public static int attr_U2 = 2130904032;
        public static int attr_U3 = 2130904427;
        public static int attr_V = 2130903115;
        public static int attr_V0 = 2130903382;
        public static int attr_V1 = 2130903649;
        public static int attr_V2 = 2130904073;
        public static int attr_V3 = 2130904433;
        public static int attr_W = 2130903116;
        public static int attr_W0 = 2130903383;
        public static int attr_W1 = 2130903650;
        public static int attr_W2 = 2130904074;
        public static int attr_W3 = 2130904434;
        public static int attr_X = 2130903119;
        public static int attr_X0 = 2130903384;
        public static int attr_X1 = 2130903653;
        public static int attr_X2 = 2130904076;
        public static int attr_X3 = 2130904435;
        public static int attr_Y = 2130903126;
        public static int attr_Y0 = 2130903386;
        public static int attr_Y1 = 2130903659;
        public static int attr_Y2 = 2130904081;
        public static int attr_Y3 = 2130904441;
        public static int attr_Z = 2130903127;
        public static int attr_Z0 = 2130903387;
        public static int attr_Z1 = 2130903667;
        public static int attr_Z2 = 2130904082;
        public static int attr_Z3 = 2130904442;
        /**
         * The single lowercase names climb from 2130903047 to attr_z at 2130903073, one per step
         * except between attr_r (2130903064) and attr_s (2130903066). styleable_arr_f1 lists
         * 2130903065 although no field holds it, and it lists every one of attr_a to attr_z except
         * attr_n (2130903060), which appears in styleable_arr_E5 instead.
         */
        public static int attr_a = 2130903047;
        public static int attr_a0 = 2130903128;
        public static int attr_a1 = 2130903389;
        public static int attr_a2 = 2130903673;
        public static int attr_a3 = 2130904083;
        public static int attr_a4 = 2130904443;
        public static int attr_b = 2130903048;
        public static int attr_b0 = 2130903129;
        public static int attr_b1 = 2130903393;
        public static int attr_b2 = 2130903690;
        public static int attr_b3 = 2130904089;
        public static int attr_b4 = 2130904446;
        public static int attr_c = 2130903049;
        public static int attr_c0 = 2130903158;
        public static int attr_c1 = 2130903394;
        public static int attr_c2 = 2130903716;
        public static int attr_c3 = 2130904094;
        public static int attr_c4 = 2130904447;
        public static int attr_d = 2130903050;
        public static int attr_d0 = 2130903193;
        public static int attr_d1 = 2130903421;
        public static int attr_d2 = 2130903720;
        public static int attr_d3 = 2130904132;
        public static int attr_d4 = 2130904448;
        public static int attr_e = 2130903051;
        public static int attr_e0 = 2130903213;
        public static int attr_e1 = 2130903430;
        public static int attr_e2 = 2130903722;
        public static int attr_e3 = 2130904133;
        public static int attr_e4 = 2130904453;
        public static int attr_f = 2130903052;
        public static int attr_f0 = 2130903214;
        public static int attr_f1 = 2130903435;
        public static int attr_f2 = 2130903725;
        public static int attr_f3 = 2130904134;
        public static int attr_f4 = 2130904454;
        public static int attr_g = 2130903053;
        public static int attr_g0 = 2130903215;
        public static int attr_g1 = 2130903436;
        public static int attr_g2 = 2130903727;
        public static int attr_g3 = 2130904135;
        public static int attr_g4 = 2130904455;
        public static int attr_h = 2130903054;
        public static int attr_h0 = 2130903216;
        public static int attr_h1 = 2130903437;
        public static int attr_h2 = 2130903728;
        public static int attr_h3 = 2130904136;
        public static int attr_h4 = 2130904456;
        public static int attr_i = 2130903055;
        public static int attr_i0 = 2130903217;
        public static int attr_i1 = 2130903438;
        public static int attr_i2 = 2130903729;
        public static int attr_i3 = 2130904137;
        public static int attr_i4 = 2130904457;
        public static int attr_j = 2130903056;
        public static int attr_j0 = 2130903219;
        public static int attr_j1 = 2130903439;
        public static int attr_j2 = 2130903778;
        public static int attr_j3 = 2130904155;
        public static int attr_j4 = 2130904458;
        public static int attr_k = 2130903057;
        public static int attr_k0 = 2130903220;
        public static int attr_k1 = 2130903444;
        public static int attr_k2 = 2130903792;
        public static int attr_k3 = 2130904160;
        public static int attr_k4 = 2130904461;
        public static int attr_l = 2130903058;
        public static int attr_l0 = 2130903221;
        public static int attr_l1 = 2130903447;
        public static int attr_l2 = 2130903793;
        public static int attr_l3 = 2130904164;
        public static int attr_l4 = 2130904462;
        public static int attr_m = 2130903059;
        public static int attr_m0 = 2130903222;
        public static int attr_m1 = 2130903449;
        public static int attr_m2 = 2130903835;
        public static int attr_m3 = 2130904165;
        public static int attr_m4 = 2130904463;
        public static int attr_n = 2130903060;
        public static int attr_n0 = 2130903223;
        public static int attr_n1 = 2130903462;
        public static int attr_n2 = 2130903839;
        public static int attr_n3 = 2130904169;
        public static int attr_n4 = 2130904466;
        public static int attr_o = 2130903061;
        public static int attr_o0 = 2130903224;
        public static int attr_o1 = 2130903469;
        public static int attr_o2 = 2130903842;
        public static int attr_o3 = 2130904178;
        public static int attr_o4 = 2130904467;
        public static int attr_p = 2130903062;
        public static int attr_p0 = 2130903225;
        public static int attr_p1 = 2130903472;
        public static int attr_p2 = 2130903843;
        public static int attr_p3 = 2130904180;
        public static int attr_p4 = 2130904469;
        public static int attr_q = 2130903063;
        public static int attr_q0 = 2130903228;
        public static int attr_q1 = 2130903473;
        public static int attr_q2 = 2130903844;
        public static int attr_q3 = 2130904181;
        public static int attr_q4 = 2130904470;
        public static int attr_r = 2130903064;
        public static int attr_r0 = 2130903229;
        public static int attr_r1 = 2130903476;
        public static int attr_r2 = 2130903845;
        public static int attr_r3 = 2130904182;
        public static int attr_r4 = 2130904472;
        public static int attr_s = 2130903066;
        public static int attr_s0 = 2130903230;
        public static int attr_s1 = 2130903477;
        public static int attr_s2 = 2130903846;
        public static int attr_s3 = 2130904183;
        public static int attr_s4 = 2130904482;
        public static int attr_t = 2130903067;
        public static int attr_t0 = 2130903232;
        public static int attr_t1 = 2130903478;
        public static int attr_t2 = 2130903847;
        public static int attr_t3 = 2130904190;
        public static int attr_t4 = 2130904489;
        public static int attr_u = 2130903068;
        public static int attr_u0 = 2130903233;
        public static int attr_u1 = 2130903479;
        public static int attr_u2 = 2130903848;
        public static int attr_u3 = 2130904253;
        public static int attr_u4 = 2130904490;
        public static int attr_v = 2130903069;
        public static int attr_v0 = 2130903234;
        public static int attr_v1 = 2130903500;
        public static int attr_v2 = 2130903849;
        public static int attr_v3 = 2130904268;
        public static int attr_v4 = 2130904500;
        public static int attr_w = 2130903070;
        public static int attr_w0 = 2130903235;
        public static int attr_w1 = 2130903527;
        public static int attr_w2 = 2130903851;
        public static int attr_w3 = 2130904274;
        public static int attr_w4 = 2130904531;
        public static int attr_x = 2130903071;
        public static int attr_x0 = 2130903253;
        public static int attr_x1 = 2130903528;
        public static int attr_x2 = 2130903852;
        public static int attr_x3 = 2130904281;
        public static int attr_x4 = 2130904537;
        public static int attr_y = 2130903072;
        public static int attr_y0 = 2130903263;
        public static int attr_y1 = 2130903529;
        public static int attr_y2 = 2130903854;
        public static int attr_y3 = 2130904286;
        public static int attr_y4 = 2130904552;
        public static int attr_z = 2130903073;
        public static int attr_z0 = 2130903298;
        public static int attr_z1 = 2130903530;
        public static int attr_z2 = 2130903856;
        public static int attr_z3 = 2130904287;
        public static int attr_z4 = 2130904553;

        /**
         * As in every holder, the class is final and its constructor private, so the attribute
         * values are reached only through static access such as AttrIds.attr_a.
         */
        private AttrIds() {
        }
    }

    /**
     * Two values next to each other, 2130968576 and 2130968577. They sit between the highest
     * AttrIds value (2130904561) and the lowest ColorIds value (2131034112), which keeps the
     * holders' ranges apart.
     */
    public static final class BoolIds {
        public static int bool_a = 2130968576;
        public static int bool_b = 2130968577;

        private BoolIds() {
        }
    }

    public static final class ColorIds {
        public static int color_A = 2131034142;
        public static int color_A0 = 2131034764;
        public static int color_B = 2131034143;
        public static int color_B0 = 2131034766;
        public static int color_C = 2131034144;
        public static int color_C0 = 2131034767;
        public static int color_D = 2131034146;
        public static int color_D0 = 2131034768;
        public static int color_E = 2131034147;
        public static int color_E0 = 2131034769;
        public static int color_F = 2131034148;
        public static int color_F0 = 2131034770;
        public static int color_G = 2131034149;
        public static int color_G0 = 2131034771;
        public static int color_H = 2131034150;
        public static int color_H0 = 2131034776;
        public static int color_I = 2131034151;
        public static int color_I0 = 2131034777;
        public static int color_J = 2131034152;
        public static int color_K = 2131034153;
        public static int color_L = 2131034154;
        public static int color_M = 2131034155;
        public static int color_N = 2131034156;
        public static int color_O = 2131034157;
        public static int color_P = 2131034206;
        public static int color_Q = 2131034207;
        public static int color_R = 2131034208;
        public static int color_S = 2131034209;
        public static int color_T = 2131034210;
        public static int color_U = 2131034211;
        public static int color_V = 2131034212;
        public static int color_W = 2131034213;
        public static int color_X = 2131034216;
        public static int color_Y = 2131034217;
        /**
         * color_Z jumps to 2131034538, far above color_Y at 2131034217. Its value sits just below
         * color_a0 (2131034539), not next to the other single uppercase names, which shows that
         * value order follows something other than name order.
         */
        public static int color_Z = 2131034538;
        public static int color_a = 2131034112;
        public static int color_a0 = 2131034539;
        public static int color_b = 2131034113;
        public static int color_b0 = 2131034540;
        public static int color_c = 2131034114;
        public static int color_c0 = 2131034542;
        public static int color_d = 2131034115;
        public static int color_d0 = 2131034543;
        public static int color_e = 2131034116;
        public static int color_e0 = 2131034610;
        public static int color_f = 2131034119;
        public static int color_f0 = 2131034611;
        public static int color_g = 2131034120;
        public static int color_g0 = 2131034612;
        public static int color_h = 2131034121;
        public static int color_h0 = 2131034613;
        public static int color_i = 2131034122;
        public static int color_i0 = 2131034614;
        public static int color_j = 2131034123;
        public static int color_j0 = 2131034615;
        public static int color_k = 2131034124;
        public static int color_k0 = 2131034616;
        public static int color_l = 2131034125;
        public static int color_l0 = 2131034694;
        public static int color_m = 2131034126;
        public static int color_m0 = 2131034695;
        public static int color_n = 2131034127;
        public static int color_n0 = 2131034706;
        public static int color_o = 2131034128;
        public static int color_o0 = 2131034707;
        public static int color_p = 2131034129;
        public static int color_p0 = 2131034708;
        public static int color_q = 2131034130;
        public static int color_q0 = 2131034709;
        public static int color_r = 2131034131;
        public static int color_r0 = 2131034710;
        public static int color_s = 2131034132;
        public static int color_s0 = 2131034711;
        public static int color_t = 2131034133;
        public static int color_t0 = 2131034712;
        public static int color_u = 2131034134;
        public static int color_u0 = 2131034713;
        public static int color_v = 2131034135;
        public static int color_v0 = 2131034759;
        public static int color_w = 2131034136;
        public static int color_w0 = 2131034760;
        public static int color_x = 2131034137;
        public static int color_x0 = 2131034761;
        public static int color_y = 2131034138;
        public static int color_y0 = 2131034762;
        /**
         * color_z, at 2131034141, is one below color_A (2131034142), so the single-letter colors
         * run lowercase first and then uppercase by value. The lowercase run itself skips values:
         * color_e is 2131034116 but color_f is 2131034119.
         */
        public static int color_z = 2131034141;
        public static int color_z0 = 2131034763;

        private ColorIds() {
        }
    }

    /**
     * Uppercase names have a 0 variant. Lowercase names have 0 and 1 variants, except y and z,
     * which have only 0. Values lie between dimen_a (2131099652) and dimen_x1 (2131100295). The
     * single letters run a to z and then A to V with no gap, from 2131099652 to 2131099699:
     * dimen_A, the 27th letter in that order, is 2131099652 + 26 = 2131099678.
     */
    public static final class DimenIds {
        public static int dimen_A = 2131099678;
        public static int dimen_A0 = 2131099741;
        public static int dimen_B = 2131099679;
        public static int dimen_B0 = 2131099742;
        public static int dimen_C = 2131099680;
        public static int dimen_C0 = 2131099743;
        public static int dimen_D = 2131099681;
        public static int dimen_D0 = 2131099744;
        public static int dimen_E = 2131099682;
        public static int dimen_E0 = 2131099745;
        public static int dimen_F = 2131099683;
        public static int dimen_F0 = 2131099746;
        public static int dimen_G = 2131099684;
        public static int dimen_G0 = 2131099747;
        public static int dimen_H = 2131099685;
        public static int dimen_H0 = 2131099750;
        public static int dimen_I = 2131099686;
        public static int dimen_I0 = 2131099829;
        public static int dimen_J = 2131099687;
        public static int dimen_J0 = 2131099830;
        public static int dimen_K = 2131099688;
        public static int dimen_K0 = 2131099832;
        public static int dimen_L = 2131099689;
        public static int dimen_L0 = 2131099834;
        public static int dimen_M = 2131099690;
        public static int dimen_M0 = 2131099835;
        public static int dimen_N = 2131099691;
        public static int dimen_N0 = 2131099837;
        public static int dimen_O = 2131099692;
        public static int dimen_O0 = 2131099838;
        public static int dimen_P = 2131099693;
        public static int dimen_P0 = 2131099839;
        public static int dimen_Q = 2131099694;
        public static int dimen_Q0 = 2131099840;
        public static int dimen_R = 2131099695;
        public static int dimen_R0 = 2131099841;
        public static int dimen_S = 2131099696;
        public static int dimen_S0 = 2131099842;
        public static int dimen_T = 2131099697;
        public static int dimen_T0 = 2131099843;
        public static int dimen_U = 2131099698;
        public static int dimen_U0 = 2131099844;
        public static int dimen_V = 2131099699;
        public static int dimen_V0 = 2131099845;
        /**
         * The unbroken run of single-letter values stops here: dimen_V is 2131099699 but dimen_W
         * is 2131099703, so 2131099700 to 2131099702 belong to no field in this holder. The
         * step-by-one arithmetic from dimen_a therefore holds only up to dimen_V.
         */
        public static int dimen_W = 2131099703;
        public static int dimen_W0 = 2131099846;
        public static int dimen_X = 2131099704;
        public static int dimen_X0 = 2131099849;
        public static int dimen_Y = 2131099705;
        public static int dimen_Y0 = 2131099850;
        public static int dimen_Z = 2131099706;
        public static int dimen_Z0 = 2131099851;
        public static int dimen_a = 2131099652;
        public static int dimen_a0 = 2131099707;
        /**
         * The 1-suffixed dimensions start at 2131100251, well above every 0-suffixed value, whose
         * highest is dimen_Z0 at 2131099851. Within the run the steps are uneven: dimen_o1 is
         * 2131100265 and dimen_p1 2131100273.
         */
        public static int dimen_a1 = 2131100251;
        public static int dimen_b = 2131099653;
        public static int dimen_b0 = 2131099708;
        public static int dimen_b1 = 2131100252;
        public static int dimen_c = 2131099654;
        public static int dimen_c0 = 2131099709;
        public static int dimen_c1 = 2131100253;
        public static int dimen_d = 2131099655;
        public static int dimen_d0 = 2131099710;
        public static int dimen_d1 = 2131100254;
        public static int dimen_e = 2131099656;
        public static int dimen_e0 = 2131099714;
        public static int dimen_e1 = 2131100255;
        public static int dimen_f = 2131099657;
        public static int dimen_f0 = 2131099715;
        public static int dimen_f1 = 2131100256;
        public static int dimen_g = 2131099658;
        public static int dimen_g0 = 2131099716;
        public static int dimen_g1 = 2131100257;
        public static int dimen_h = 2131099659;
        public static int dimen_h0 = 2131099717;
        public static int dimen_h1 = 2131100258;
        public static int dimen_i = 2131099660;
        public static int dimen_i0 = 2131099718;
        public static int dimen_i1 = 2131100259;
        public static int dimen_j = 2131099661;
        public static int dimen_j0 = 2131099719;
        public static int dimen_j1 = 2131100260;
        public static int dimen_k = 2131099662;
        public static int dimen_k0 = 2131099720;
        public static int dimen_k1 = 2131100261;
        public static int dimen_l = 2131099663;
        public static int dimen_l0 = 2131099721;
        public static int dimen_l1 = 2131100262;
        public static int dimen_m = 2131099664;
        public static int dimen_m0 = 2131099722;
        public static int dimen_m1 = 2131100263;
        public static int dimen_n = 2131099665;
        public static int dimen_n0 = 2131099723;
        public static int dimen_n1 = 2131100264;
        public static int dimen_o = 2131099666;
        public static int dimen_o0 = 2131099724;
        public static int dimen_o1 = 2131100265;
        public static int dimen_p = 2131099667;
        public static int dimen_p0 = 2131099725;
        public static int dimen_p1 = 2131100273;
        public static int dimen_q = 2131099668;
        public static int dimen_q0 = 2131099726;
        public static int dimen_q1 = 2131100288;
        public static int dimen_r = 2131099669;
        public static int dimen_r0 = 2131099727;
        public static int dimen_r1 = 2131100289;
        public static int dimen_s = 2131099670;
        public static int dimen_s0 = 2131099728;
        public static int dimen_s1 = 2131100290;
        public static int dimen_t = 2131099671;
        public static int dimen_t0 = 2131099729;
        public static int dimen_t1 = 2131100291;
        public static int dimen_u = 2131099672;
        public static int dimen_u0 = 2131099730;
        public static int dimen_u1 = 2131100292;
        public static int dimen_v = 2131099673;
        public static int dimen_v0 = 2131099731;
        public static int dimen_v1 = 2131100293;
        public static int dimen_w = 2131099674;
        public static int dimen_w0 = 2131099732;
        public static int dimen_w1 = 2131100294;
        public static int dimen_x = 2131099675;
        public static int dimen_x0 = 2131099737;
        public static int dimen_x1 = 2131100295;
        public static int dimen_y = 2131099676;
        public static int dimen_y0 = 2131099738;
        /**
         * The last lowercase name with no 1 variant: dimen_y1 and dimen_z1 are absent. Code that
         * looks up names by joining a letter with a suffix must expect these two to be missing.
         */
        public static int dimen_z = 2131099677;
        public static int dimen_z0 = 2131099739;

        private DimenIds() {
        }
    }

    /**
     * A to J and all lowercase letters carry a 0 variant; K to Z do not. Values lie between
     * drawable_a (2131165190) and drawable_J0 (2131165746). drawable_A to drawable_Z form an
     * unbroken run, 2131165218 to 2131165243, that is 26 values for 26 letters, and drawable_a0
     * follows it directly at 2131165244.
     */
    public static final class DrawableIds {
        public static int drawable_A = 2131165218;
        public static int drawable_A0 = 2131165624;
        public static int drawable_B = 2131165219;
        public static int drawable_B0 = 2131165625;
        public static int drawable_C = 2131165220;
        public static int drawable_C0 = 2131165626;
        public static int drawable_D = 2131165221;
        public static int drawable_D0 = 2131165627;
        public static int drawable_E = 2131165222;
        public static int drawable_E0 = 2131165628;
        public static int drawable_F = 2131165223;
        public static int drawable_F0 = 2131165629;
        public static int drawable_G = 2131165224;
        public static int drawable_G0 = 2131165630;
        public static int drawable_H = 2131165225;
        public static int drawable_H0 = 2131165631;
        public static int drawable_I = 2131165226;
        public static int drawable_I0 = 2131165745;
        public static int drawable_J = 2131165227;
        public static int drawable_J0 = 2131165746;
        public static int drawable_K = 2131165228;
        public static int drawable_L = 2131165229;
        public static int drawable_M = 2131165230;
        public static int drawable_N = 2131165231;
        public static int drawable_O = 2131165232;
        public static int drawable_P = 2131165233;
        public static int drawable_Q = 2131165234;
        public static int drawable_R = 2131165235;
        public static int drawable_S = 2131165236;
        public static int drawable_T = 2131165237;
        public static int drawable_U = 2131165238;
        public static int drawable_V = 2131165239;
        public static int drawable_W = 2131165240;
        public static int drawable_X = 2131165241;
        public static int drawable_Y = 2131165242;
        public static int drawable_Z = 2131165243;
        public static int drawable_a = 2131165190;
        public static int drawable_a0 = 2131165244;
        public static int drawable_b = 2131165191;
        public static int drawable_b0 = 2131165245;
        public static int drawable_c = 2131165192;
        public static int drawable_c0 = 2131165246;
        public static int drawable_d = 2131165193;
        public static int drawable_d0 = 2131165247;
        /**
         * Here the lowercase run skips a value: drawable_d is 2131165193 and drawable_e
         * 2131165195, so 2131165194 belongs to no field. It skips again between drawable_i
         * (2131165199) and drawable_j (2131165201), so the lowercase letters cannot be found by
         * counting from drawable_a.
         */
        public static int drawable_e = 2131165195;
        public static int drawable_e0 = 2131165248;
        public static int drawable_f = 2131165196;
        public static int drawable_f0 = 2131165249;
        public static int drawable_g = 2131165197;
        public static int drawable_g0 = 2131165250;
        public static int drawable_h = 2131165198;
        public static int drawable_h0 = 2131165251;
        public static int drawable_i = 2131165199;
        public static int drawable_i0 = 2131165252;
        public static int drawable_j = 2131165201;
        public static int drawable_j0 = 2131165255;
        public static int drawable_k = 2131165202;
        public static int drawable_k0 = 2131165256;
        public static int drawable_l = 2131165203;
        public static int drawable_l0 = 2131165257;
        public static int drawable_m = 2131165204;
        public static int drawable_m0 = 2131165258;
        public static int drawable_n = 2131165205;
        public static int drawable_n0 = 2131165259;
        public static int drawable_o = 2131165206;
        public static int drawable_o0 = 2131165263;
        public static int drawable_p = 2131165207;
        public static int drawable_p0 = 2131165264;
        public static int drawable_q = 2131165208;
        public static int drawable_q0 = 2131165265;
        public static int drawable_r = 2131165209;
        public static int drawable_r0 = 2131165266;
        public static int drawable_s = 2131165210;
        public static int drawable_s0 = 2131165267;
        public static int drawable_t = 2131165211;
        public static int drawable_t0 = 2131165268;
        public static int drawable_u = 2131165212;
        public static int drawable_u0 = 2131165327;
        public static int drawable_v = 2131165213;
        public static int drawable_v0 = 2131165328;
        public static int drawable_w = 2131165214;
        public static int drawable_w0 = 2131165620;
        public static int drawable_x = 2131165215;
        public static int drawable_x0 = 2131165621;
        public static int drawable_y = 2131165216;
        public static int drawable_y0 = 2131165622;
        public static int drawable_z = 2131165217;
        public static int drawable_z0 = 2131165623;

        private DrawableIds() {
        }
    }

    /**
     * Every letter has 0 and 1 variants, and only a to d also have a 2 variant. Values lie between
     * view_a (2131230723) and view_d2 (2131231923). The lowercase singles are not contiguous:
     * view_d is 2131230726 but view_e is 2131230749.
     */
    public static final class ViewIds {
        /**
         * view_A to view_K run without a gap, 2131230771 to 2131230781. view_L then jumps to
         * 2131230785, so the unbroken stretch covers only eleven letters.
         */
        public static int view_A = 2131230771;
        public static int view_A0 = 2131231071;
        public static int view_A1 = 2131231601;
        public static int view_B = 2131230772;
        public static int view_B0 = 2131231077;
        public static int view_B1 = 2131231602;
        public static int view_C = 2131230773;
        public static int view_C0 = 2131231078;
        public static int view_C1 = 2131231603;
        public static int view_D = 2131230774;
        public static int view_D0 = 2131231084;
        public static int view_D1 = 2131231612;
        public static int view_E = 2131230775;
        public static int view_E0 = 2131231106;
        public static int view_E1 = 2131231626;
        public static int view_F = 2131230776;
        public static int view_F0 = 2131231110;
        public static int view_F1 = 2131231627;
        public static int view_G = 2131230777;
        public static int view_G0 = 2131231113;
        public static int view_G1 = 2131231632;
        public static int view_H = 2131230778;
        public static int view_H0 = 2131231235;
        public static int view_H1 = 2131231634;
        public static int view_I = 2131230779;
        public static int view_I0 = 2131231241;
        public static int view_I1 = 2131231635;
        public static int view_J = 2131230780;
        public static int view_J0 = 2131231242;
        public static int view_J1 = 2131231636;
        public static int view_K = 2131230781;
        public static int view_K0 = 2131231244;
        public static int view_K1 = 2131231637;
        public static int view_L = 2131230785;
        public static int view_L0 = 2131231245;
        public static int view_L1 = 2131231642;
        public static int view_M = 2131230786;
        public static int view_M0 = 2131231286;
        public static int view_M1 = 2131231644;
        public static int view_N = 2131230787;
        public static int view_N0 = 2131231287;
        public static int view_N1 = 2131231645;
        public static int view_O = 2131230788;
        public static int view_O0 = 2131231288;
        public static int view_O1 = 2131231646;
        public static int view_P = 2131230789;
        public static int view_P0 = 2131231289;
        public static int view_P1 = 2131231652;
        public static int view_Q = 2131230790;
        public static int view_Q0 = 2131231291;
        public static int view_Q1 = 2131231653;
        public static int view_R = 2131230791;
        public static int view_R0 = 2131231292;
        public static int view_R1 = 2131231655;
        public static int view_S = 2131230792;
        public static int view_S0 = 2131231333;
        public static int view_S1 = 2131231656;
        public static int view_T = 2131230793;
        public static int view_T0 = 2131231381;
        public static int view_T1 = 2131231659;
        public static int view_U = 2131230794;
        public static int view_U0 = 2131231396;
        public static int view_U1 = 2131231677;
        public static int view_V = 2131230795;
        public static int view_V0 = 2131231397;
        public static int view_V1 = 2131231680;
        public static int view_W = 2131230796;
        public static int view_W0 = 2131231399;
        public static int view_W1 = 2131231683;
        public static int view_X = 2131230797;
        public static int view_X0 = 2131231400;
        public static int view_X1 = 2131231688;
        public static int view_Y = 2131230798;
        public static int view_Y0 = 2131231401;
        public static int view_Y1 = 2131231698;
        public static int view_Z = 2131230799;
        public static int view_Z0 = 2131231406;
        public static int view_Z1 = 2131231699;
        public static int view_a = 2131230723;
        public static int view_a0 = 2131230800;
        public static int view_a1 = 2131231407;
        /**
         * The 2 suffix exists only for a, b, c and d, with view_d2 holding the highest ViewIds
         * value, 2131231923. There is no view_e2 or any uppercase 2 variant.
         */
        public static int view_a2 = 2131231809;
        public static int view_b = 2131230724;
        public static int view_b0 = 2131230801;
        public static int view_b1 = 2131231421;
        public static int view_b2 = 2131231879;
        public static int view_c = 2131230725;
        public static int view_c0 = 2131230803;
        public static int view_c1 = 2131231450;
        public static int view_c2 = 2131231881;
        public static int view_d = 2131230726;
        public static int view_d0 = 2131230804;
        public static int view_d1 = 2131231451;
        public static int view_d2 = 2131231923;
        public static int view_e = 2131230749;
        public static int view_e0 = 2131230805;
        public static int view_e1 = 2131231476;
        public static int view_f = 2131230750;
        public static int view_f0 = 2131230806;
        public static int view_f1 = 2131231509;
        public static int view_g = 2131230751;
        public static int view_g0 = 2131230819;
        public static int view_g1 = 2131231512;
        public static int view_h = 2131230752;
        public static int view_h0 = 2131230842;
        public static int view_h1 = 2131231513;
        public static int view_i = 2131230753;
        public static int view_i0 = 2131230844;
        public static int view_i1 = 2131231544;
        public static int view_j = 2131230754;
        public static int view_j0 = 2131230871;
        public static int view_j1 = 2131231546;
        public static int view_k = 2131230755;
        public static int view_k0 = 2131230895;
        public static int view_k1 = 2131231547;
        public static int view_l = 2131230756;
        public static int view_l0 = 2131230902;
        public static int view_l1 = 2131231548;
        public static int view_m = 2131230757;
        public static int view_m0 = 2131230927;
        public static int view_m1 = 2131231552;
        public static int view_n = 2131230758;
        public static int view_n0 = 2131230928;
        public static int view_n1 = 2131231553;
        public static int view_o = 2131230759;
        public static int view_o0 = 2131230942;
        public static int view_o1 = 2131231554;
        public static int view_p = 2131230760;
        public static int view_p0 = 2131230943;
        public static int view_p1 = 2131231555;
        public static int view_q = 2131230761;
        public static int view_q0 = 2131230947;
        public static int view_q1 = 2131231556;
        public static int view_r = 2131230762;
        public static int view_r0 = 2131230952;
        public static int view_r1 = 2131231557;
        public static int view_s = 2131230763;
        public static int view_s0 = 2131230954;
        public static int view_s1 = 2131231558;
        public static int view_t = 2131230764;
        public static int view_t0 = 2131230967;
        public static int view_t1 = 2131231559;
        public static int view_u = 2131230765;
        public static int view_u0 = 2131230999;
        public static int view_u1 = 2131231560;
        public static int view_v = 2131230766;
        public static int view_v0 = 2131231015;
        public static int view_v1 = 2131231561;
        public static int view_w = 2131230767;
        public static int view_w0 = 2131231023;
        public static int view_w1 = 2131231565;
        public static int view_x = 2131230768;
        public static int view_x0 = 2131231024;
        public static int view_x1 = 2131231571;
        public static int view_y = 2131230769;
        public static int view_y0 = 2131231047;
        public static int view_y1 = 2131231592;
        public static int view_z = 2131230770;
        public static int view_z0 = 2131231063;
        public static int view_z1 = 2131231596;

        private ViewIds() {
        }
    }

    /**
     * Five values with gaps: 2131296256, 2131296257, 2131296261, 2131296262 and 2131296309.
     * Nothing in this holder is derived from its neighbours, so each value has to be read from its
     * own line.
     */
    public static final class IntegerIds {
        public static int integer_a = 2131296256;
        public static int integer_b = 2131296257;
        public static int integer_c = 2131296261;
        public static int integer_d = 2131296262;
        public static int integer_e = 2131296309;

        private IntegerIds() {
        }
    }

    /**
     * layout_a to layout_z run without a gap, 2131427328 to 2131427353, with layout_B at
     * 2131427355 as the last value of that run. layout_C then jumps to 2131427401 and layout_E to
     * 2131427580. The highest value is layout_N at 2131427627.
     */
    public static final class LayoutIds {
        public static int layout_A = 2131427354;
        public static int layout_B = 2131427355;
        /**
         * The unbroken run ends before this line: layout_B is 2131427355 but layout_C is
         * 2131427401, and layout_D is 2131427403, which skips 2131427402. Only the names from
         * layout_a through layout_B can be computed by counting from the first value.
         */
        public static int layout_C = 2131427401;
        public static int layout_D = 2131427403;
        public static int layout_E = 2131427580;
        public static int layout_F = 2131427581;
        public static int layout_G = 2131427582;
        public static int layout_H = 2131427583;
        public static int layout_I = 2131427584;
        public static int layout_J = 2131427585;
        public static int layout_K = 2131427621;
        public static int layout_L = 2131427622;
        public static int layout_M = 2131427623;
        public static int layout_N = 2131427627;
        public static int layout_a = 2131427328;
        public static int layout_b = 2131427329;
        public static int layout_c = 2131427330;
        public static int layout_d = 2131427331;
        public static int layout_e = 2131427332;
        public static int layout_f = 2131427333;
        public static int layout_g = 2131427334;
        public static int layout_h = 2131427335;
        public static int layout_i = 2131427336;
        public static int layout_j = 2131427337;
        public static int layout_k = 2131427338;
        public static int layout_l = 2131427339;
        public static int layout_m = 2131427340;
        public static int layout_n = 2131427341;
        public static int layout_o = 2131427342;
        public static int layout_p = 2131427343;
        public static int layout_q = 2131427344;
        public static int layout_r = 2131427345;
        public static int layout_s = 2131427346;
        public static int layout_t = 2131427347;
        public static int layout_u = 2131427348;
        public static int layout_v = 2131427349;
        public static int layout_w = 2131427350;
        public static int layout_x = 2131427351;
        public static int layout_y = 2131427352;
        public static int layout_z = 2131427353;

        private LayoutIds() {
        }
    }

    /**
     * menu_a to menu_z run without a gap, 2131689473 to 2131689498, and menu_A continues at
     * 2131689499. menu_B jumps to 2131689509, and the holder's highest value is menu_G at
     * 2131689728.
     */
    public static final class MenuIds {
        public static int menu_A = 2131689499;
        public static int menu_B = 2131689509;
        public static int menu_C = 2131689510;
        public static int menu_D = 2131689511;
        public static int menu_E = 2131689512;
        /**
         * menu_F jumps from menu_E's 2131689512 to 2131689710, and menu_G follows at 2131689728,
         * so the last uppercase names cannot be found by counting.
         */
        public static int menu_F = 2131689710;
        public static int menu_G = 2131689728;
        public static int menu_a = 2131689473;
        public static int menu_b = 2131689474;
        public static int menu_c = 2131689475;
        public static int menu_d = 2131689476;
        public static int menu_e = 2131689477;
        public static int menu_f = 2131689478;
        public static int menu_g = 2131689479;
        public static int menu_h = 2131689480;
        public static int menu_i = 2131689481;
        public static int menu_j = 2131689482;
        public static int menu_k = 2131689483;
        public static int menu_l = 2131689484;
        public static int menu_m = 2131689485;
        public static int menu_n = 2131689486;
        public static int menu_o = 2131689487;
        public static int menu_p = 2131689488;
        public static int menu_q = 2131689489;
        public static int menu_r = 2131689490;
        public static int menu_s = 2131689491;
        public static int menu_t = 2131689492;
        public static int menu_u = 2131689493;
        public static int menu_v = 2131689494;
        public static int menu_w = 2131689495;
        public static int menu_x = 2131689496;
        public static int menu_y = 2131689497;
        public static int menu_z = 2131689498;

        private MenuIds() {
        }
    }

    /**
     * A to L and every lowercase letter reach suffix 5; M to Z stop at 4. Values lie between
     * string_a (2131755008) and string_L5 (2131756080), the only value above 2131755807. Names and
     * values do not rise together: string_B0 is 2131755091, below string_A0 at 2131755094, so
     * lookups must go by name and never by position in a sorted list.
     */
    public static final class StringIds {
        public static int string_A = 2131755042;
        public static int string_A0 = 2131755094;
        public static int string_A1 = 2131755215;
        public static int string_A2 = 2131755339;
        public static int string_A3 = 2131755454;
        public static int string_A4 = 2131755744;
        public static int string_A5 = 2131755796;
        public static int string_B = 2131755043;
        public static int string_B0 = 2131755091;
        public static int string_B1 = 2131755216;
        public static int string_B2 = 2131755345;
        public static int string_B3 = 2131755455;
        public static int string_B4 = 2131755750;
        public static int string_B5 = 2131755797;
        public static int string_C = 2131755044;
        public static int string_C0 = 2131755092;
        public static int string_C1 = 2131755217;
        public static int string_C2 = 2131755340;
        public static int string_C3 = 2131755456;
        public static int string_C4 = 2131755751;
        public static int string_C5 = 2131755798;
        public static int string_D = 2131755045;
        public static int string_D0 = 2131755093;
        public static int string_D1 = 2131755218;
        public static int string_D2 = 2131755341;
        public static int string_D3 = 2131755457;
        public static int string_D4 = 2131755745;
        public static int string_D5 = 2131755799;
        public static int string_E = 2131755046;
        public static int string_E0 = 2131755165;
        public static int string_E1 = 2131755219;
        public static int string_E2 = 2131755342;
        public static int string_E3 = 2131755458;
        public static int string_E4 = 2131755746;
        public static int string_E5 = 2131755800;
        public static int string_F = 2131755047;
        public static int string_F0 = 2131755157;
        public static int string_F1 = 2131755220;
        public static int string_F2 = 2131755343;
        public static int string_F3 = 2131755459;
        public static int string_F4 = 2131755747;
        public static int string_F5 = 2131755801;
        public static int string_G = 2131755048;
        public static int string_G0 = 2131755158;
        public static int string_G1 = 2131755221;
        public static int string_G2 = 2131755344;
        public static int string_G3 = 2131755460;
        public static int string_G4 = 2131755748;
        public static int string_G5 = 2131755803;
        public static int string_H = 2131755049;
        public static int string_H0 = 2131755159;
        public static int string_H1 = 2131755222;
        public static int string_H2 = 2131755346;
        public static int string_H3 = 2131755461;
        public static int string_H4 = 2131755749;
        public static int string_H5 = 2131755804;
        public static int string_I = 2131755050;
        public static int string_I0 = 2131755160;
        public static int string_I1 = 2131755223;
        public static int string_I2 = 2131755347;
        public static int string_I3 = 2131755462;
        public static int string_I4 = 2131755752;
        public static int string_I5 = 2131755805;
        public static int string_J = 2131755051;
        public static int string_J0 = 2131755168;
        public static int string_J1 = 2131755224;
        public static int string_J2 = 2131755411;
        public static int string_J3 = 2131755463;
        public static int string_J4 = 2131755753;
        public static int string_J5 = 2131755806;
        public static int string_K = 2131755052;
        public static int string_K0 = 2131755169;
        public static int string_K1 = 2131755225;
        public static int string_K2 = 2131755412;
        public static int string_K3 = 2131755528;
        public static int string_K4 = 2131755754;
        public static int string_K5 = 2131755807;
        public static int string_L = 2131755053;
        public static int string_L0 = 2131755170;
        public static int string_L1 = 2131755226;
        public static int string_L2 = 2131755413;
        public static int string_L3 = 2131755529;
        public static int string_L4 = 2131755755;
        /**
         * At 2131756080 this is the highest StringIds value, far above string_K5 (2131755807). It
         * is also the last 5-suffixed uppercase name, since string_M5 and later do not exist.
         */
        public static int string_L5 = 2131756080;
        public static int string_M = 2131755054;
        public static int string_M0 = 2131755171;
        public static int string_M1 = 2131755227;
        public static int string_M2 = 2131755414;
        public static int string_M3 = 2131755530;
        public static int string_M4 = 2131755756;
        public static int string_N = 2131755055;
        public static int string_N0 = 2131755176;
        public static int string_N1 = 2131755228;
        public static int string_N2 = 2131755415;
        public static int string_N3 = 2131755633;
        public static int string_N4 = 2131755757;
        public static int string_O = 2131755056;
        public static int string_O0 = 2131755177;
        public static int string_O1 = 2131755229;
        public static int string_O2 = 2131755416;
        public static int string_O3 = 2131755634;
        public static int string_O4 = 2131755758;
        public static int string_P = 2131755057;
        public static int string_P0 = 2131755178;
        public static int string_P1 = 2131755230;
        public static int string_P2 = 2131755417;
        public static int string_P3 = 2131755635;
        public static int string_P4 = 2131755759;
        public static int string_Q = 2131755058;
        public static int string_Q0 = 2131755179;
        public static int string_Q1 = 2131755231;
        public static int string_Q2 = 2131755418;
        public static int string_Q3 = 2131755636;
        public static int string_Q4 = 2131755760;
        public static int string_R = 2131755059;
        public static int string_R0 = 2131755180;
        public static int string_R1 = 2131755232;
        public static int string_R2 = 2131755419;
        public static int string_R3 = 2131755639;
        public static int string_R4 = 2131755761;
        public static int string_S = 2131755060;
        public static int string_S0 = 2131755185;
        public static int string_S1 = 2131755233;
        public static int string_S2 = 2131755420;
        public static int string_S3 = 2131755640;
        public static int string_S4 = 2131755762;
        public static int string_T = 2131755061;
        public static int string_T0 = 2131755181;
        public static int string_T1 = 2131755234;
        public static int string_T2 = 2131755421;
        public static int string_T3 = 2131755641;
        public static int string_T4 = 2131755763;
        public static int string_U = 2131755062;
        public static int string_U0 = 2131755182;
        public static int string_U1 = 2131755235;
        public static int string_U2 = 2131755422;
        public static int string_U3 = 2131755531;
        public static int string_U4 = 2131755764;
        public static int string_V = 2131755063;
        public static int string_V0 = 2131755183;
        public static int string_V1 = 2131755236;
        public static int string_V2 = 2131755423;
        public static int string_V3 = 2131755532;
        public static int string_V4 = 2131755765;
        public static int string_W = 2131755064;
        public static int string_W0 = 2131755184;
        public static int string_W1 = 2131755237;
        public static int string_W2 = 2131755424;
        public static int string_W3 = 2131755533;
        public static int string_W4 = 2131755766;
        public static int string_X = 2131755065;
        public static int string_X0 = 2131755186;
        public static int string_X1 = 2131755238;
        public static int string_X2 = 2131755425;
        public static int string_X3 = 2131755534;
        public static int string_X4 = 2131755767;
        public static int string_Y = 2131755066;
        public static int string_Y0 = 2131755187;
        public static int string_Y1 = 2131755239;
        public static int string_Y2 = 2131755426;
        public static int string_Y3 = 2131755535;
        public static int string_Y4 = 2131755768;
        public static int string_Z = 2131755067;
        public static int string_Z0 = 2131755188;
        public static int string_Z1 = 2131755240;
        public static int string_Z2 = 2131755427;
        public static int string_Z3 = 2131755538;
        public static int string_Z4 = 2131755769;
        public static int string_a = 2131755008;
        public static int string_a0 = 2131755068;
        public static int string_a1 = 2131755189;
        public static int string_a2 = 2131755241;
        public static int string_a3 = 2131755428;
        public static int string_a4 = 2131755536;
        public static int string_a5 = 2131755770;
        public static int string_b = 2131755009;
        public static int string_b0 = 2131755069;
        public static int string_b1 = 2131755190;
        public static int string_b2 = 2131755242;
        public static int string_b3 = 2131755429;
        public static int string_b4 = 2131755537;
        public static int string_b5 = 2131755771;
        public static int string_c = 2131755011;
        public static int string_c0 = 2131755070;
        public static int string_c1 = 2131755191;
        public static int string_c2 = 2131755244;
        public static int string_c3 = 2131755430;
        public static int string_c4 = 2131755539;
        public static int string_c5 = 2131755772;
        public static int string_d = 2131755012;
        public static int string_d0 = 2131755071;
        public static int string_d1 = 2131755192;
        public static int string_d2 = 2131755245;
        public static int string_d3 = 2131755431;
        public static int string_d4 = 2131755540;
        public static int string_d5 = 2131755773;
        public static int string_e = 2131755013;
        public static int string_e0 = 2131755072;
        public static int string_e1 = 2131755193;
        public static int string_e2 = 2131755246;
        public static int string_e3 = 2131755432;
        public static int string_e4 = 2131755543;
        public static int string_e5 = 2131755774;
        public static int string_f = 2131755018;
        public static int string_f0 = 2131755073;
        public static int string_f1 = 2131755194;
        public static int string_f2 = 2131755283;
        public static int string_f3 = 2131755433;
        public static int string_f4 = 2131755541;
        public static int string_f5 = 2131755775;
        public static int string_g = 2131755019;
        public static int string_g0 = 2131755078;
        public static int string_g1 = 2131755195;
        public static int string_g2 = 2131755284;
        public static int string_g3 = 2131755434;
        public static int string_g4 = 2131755542;
        public static int string_g5 = 2131755776;
        public static int string_h = 2131755020;
        public static int string_h0 = 2131755079;
        public static int string_h1 = 2131755196;
        public static int string_h2 = 2131755285;
        public static int string_h3 = 2131755435;
        public static int string_h4 = 2131755545;
        public static int string_h5 = 2131755777;
        public static int string_i = 2131755021;
        public static int string_i0 = 2131755080;
        public static int string_i1 = 2131755197;
        public static int string_i2 = 2131755316;
        public static int string_i3 = 2131755436;
        public static int string_i4 = 2131755546;
        public static int string_i5 = 2131755778;
        public static int string_j = 2131755022;
        public static int string_j0 = 2131755121;
        public static int string_j1 = 2131755198;
        public static int string_j2 = 2131755317;
        public static int string_j3 = 2131755437;
        public static int string_j4 = 2131755547;
        public static int string_j5 = 2131755779;
        public static int string_k = 2131755023;
        public static int string_k0 = 2131755122;
        public static int string_k1 = 2131755199;
        public static int string_k2 = 2131755322;
        public static int string_k3 = 2131755438;
        public static int string_k4 = 2131755550;
        public static int string_k5 = 2131755780;
        public static int string_l = 2131755025;
        public static int string_l0 = 2131755123;
        public static int string_l1 = 2131755200;
        public static int string_l2 = 2131755323;
        public static int string_l3 = 2131755439;
        public static int string_l4 = 2131755548;
        public static int string_l5 = 2131755781;
        /**
         * One of the places where the value order is the reverse of the name order: string_l, one
         * line up, is 2131755025, and string_m is 2131755024. Code must not assume that
         * alphabetically later names hold larger values.
         */
        public static int string_m = 2131755024;
        public static int string_m0 = 2131755124;
        public static int string_m1 = 2131755206;
        public static int string_m2 = 2131755324;
        public static int string_m3 = 2131755440;
        public static int string_m4 = 2131755549;
        public static int string_m5 = 2131755782;
        public static int string_n = 2131755029;
        public static int string_n0 = 2131755125;
        public static int string_n1 = 2131755207;
        public static int string_n2 = 2131755325;
        public static int string_n3 = 2131755441;
        public static int string_n4 = 2131755551;
        public static int string_n5 = 2131755783;
        public static int string_o = 2131755030;
        public static int string_o0 = 2131755126;
        public static int string_o1 = 2131755201;
        public static int string_o2 = 2131755326;
        public static int string_o3 = 2131755442;
        public static int string_o4 = 2131755552;
        public static int string_o5 = 2131755784;
        public static int string_p = 2131755031;
        public static int string_p0 = 2131755127;
        public static int string_p1 = 2131755202;
        public static int string_p2 = 2131755327;
        public static int string_p3 = 2131755443;
        public static int string_p4 = 2131755733;
        public static int string_p5 = 2131755785;
        public static int string_q = 2131755032;
        public static int string_q0 = 2131755081;
        public static int string_q1 = 2131755203;
        public static int string_q2 = 2131755328;
        public static int string_q3 = 2131755444;
        public static int string_q4 = 2131755734;
        public static int string_q5 = 2131755786;
        public static int string_r = 2131755033;
        public static int string_r0 = 2131755082;
        public static int string_r1 = 2131755204;
        public static int string_r2 = 2131755329;
        public static int string_r3 = 2131755445;
        public static int string_r4 = 2131755735;
        public static int string_r5 = 2131755787;
        public static int string_s = 2131755034;
        public static int string_s0 = 2131755083;
        public static int string_s1 = 2131755205;
        public static int string_s2 = 2131755331;
        public static int string_s3 = 2131755446;
        public static int string_s4 = 2131755736;
        public static int string_s5 = 2131755788;
        public static int string_t = 2131755035;
        public static int string_t0 = 2131755087;
        public static int string_t1 = 2131755208;
        public static int string_t2 = 2131755332;
        public static int string_t3 = 2131755447;
        public static int string_t4 = 2131755737;
        public static int string_t5 = 2131755789;
        public static int string_u = 2131755036;
        public static int string_u0 = 2131755084;
        public static int string_u1 = 2131755209;
        public static int string_u2 = 2131755333;
        public static int string_u3 = 2131755448;
        public static int string_u4 = 2131755738;
        public static int string_u5 = 2131755790;
        public static int string_v = 2131755037;
        public static int string_v0 = 2131755085;
        public static int string_v1 = 2131755210;
        public static int string_v2 = 2131755334;
        public static int string_v3 = 2131755449;
        public static int string_v4 = 2131755739;
        public static int string_v5 = 2131755791;
        public static int string_w = 2131755038;
        public static int string_w0 = 2131755086;
        public static int string_w1 = 2131755211;
        public static int string_w2 = 2131755335;
        public static int string_w3 = 2131755450;
        public static int string_w4 = 2131755740;
        public static int string_w5 = 2131755792;
        public static int string_x = 2131755039;
        public static int string_x0 = 2131755088;
        public static int string_x1 = 2131755212;
        public static int string_x2 = 2131755336;
        public static int string_x3 = 2131755451;
        public static int string_x4 = 2131755741;
        public static int string_x5 = 2131755793;
        public static int string_y = 2131755040;
        public static int string_y0 = 2131755089;
        public static int string_y1 = 2131755213;
        public static int string_y2 = 2131755337;
        public static int string_y3 = 2131755452;
        public static int string_y4 = 2131755742;
        public static int string_y5 = 2131755794;
        public static int string_z = 2131755041;
        public static int string_z0 = 2131755090;
        public static int string_z1 = 2131755214;
        public static int string_z2 = 2131755338;
        public static int string_z3 = 2131755453;
        public static int string_z4 = 2131755743;
        public static int string_z5 = 2131755795;

        private StringIds() {
        }
    }

    /**
     * Unlike the other holders, the int values here are small (0 to 126) and repeat, so a value
     * alone does not identify a field. In name order (a to z, then A to Z, then the same with
     * suffix 0, 1 and so on), each name belongs either to an array or to an int. Every non-empty
     * array is followed by a run of ints holding 0 up to its length minus one. Example:
     * styleable_arr_Q has two entries, and styleable_R = 0, styleable_S = 1.
     */
    public static final class StyleableIds {
        /**
         * styleable_A = 25 belongs to the run that follows styleable_arr_a, from styleable_b (0)
         * to styleable_D (28), 29 values for that array's 29 entries. The next line, styleable_A0
         * = 3, belongs to another run, so neighbouring lines in this listing can belong to
         * different arrays.
         */
        public static int styleable_A = 25;
        public static int styleable_A0 = 3;
        public static int styleable_A1 = 20;
        public static int styleable_A2 = 72;
        /**
         * The run after styleable_arr_f1 goes from styleable_g1 (0) to styleable_C3, here at 124,
         * which ends at 126, one more than 125 (B3). That gives 127 values, matching the 127
         * entries of styleable_arr_f1, the longest array here.
         */
        public static int styleable_A3 = 124;
        public static int styleable_A4 = 3;
        public static int styleable_A5 = 2;
        public static int styleable_A6 = 4;
        public static int styleable_A7 = 10;
        public static int styleable_B = 26;
        public static int styleable_B1 = 21;
        public static int styleable_B2 = 73;
        public static int styleable_B3 = 125;
        public static int styleable_B4 = 4;
        public static int styleable_B5 = 3;
        public static int styleable_B6 = 5;
        public static int styleable_B7 = 11;
        /**
         * A value of 0 marks the start of a run. styleable_B8 opens the run after
         * styleable_arr_A8, followed by C8 through F8 (1 to 4), five values for that array's five
         * entries.
         */
        public static int styleable_B8 = 0;
        public static int styleable_C = 27;
        public static int styleable_C0 = 0;
        public static int styleable_C1 = 22;
        public static int styleable_C2 = 74;
        public static int styleable_C3 = 126;
        public static int styleable_C4 = 5;
        public static int styleable_C5 = 4;
        public static int styleable_C6 = 6;
        public static int styleable_C7 = 12;
        public static int styleable_C8 = 1;
        public static int styleable_D = 28;
        public static int styleable_D0 = 1;
        public static int styleable_D1 = 23;
        public static int styleable_D2 = 75;
        public static int styleable_D4 = 6;
        public static int styleable_D5 = 5;
        public static int styleable_D6 = 7;
        public static int styleable_D7 = 13;
        public static int styleable_D8 = 2;
        public static int styleable_E0 = 2;
        public static int styleable_E1 = 24;
        public static int styleable_E2 = 76;
        public static int styleable_E3 = 0;
        public static int styleable_E6 = 8;
        public static int styleable_E8 = 3;
        public static int styleable_F = 0;
        public static int styleable_F0 = 3;
        public static int styleable_F1 = 25;
        public static int styleable_F2 = 77;
        public static int styleable_F4 = 0;
        public static int styleable_F5 = 0;
        public static int styleable_F6 = 9;
        public static int styleable_F7 = 0;
        public static int styleable_F8 = 4;
        public static int styleable_G0 = 4;
        public static int styleable_G1 = 26;
        public static int styleable_G2 = 78;
        public static int styleable_G3 = 0;
        public static int styleable_G4 = 1;
        public static int styleable_G5 = 1;
        public static int styleable_G6 = 10;
        public static int styleable_G7 = 1;
        public static int styleable_H = 0;
        public static int styleable_H0 = 5;
        public static int styleable_H1 = 27;
        public static int styleable_H2 = 79;
        public static int styleable_H3 = 1;
        public static int styleable_H4 = 2;
        public static int styleable_H5 = 2;
        public static int styleable_H6 = 11;
        public static int styleable_H7 = 2;
        public static int styleable_H8 = 0;
        public static int styleable_I0 = 6;
        public static int styleable_I1 = 28;
        public static int styleable_I2 = 80;
        public static int styleable_I3 = 2;
        public static int styleable_I4 = 3;
        public static int styleable_I5 = 3;
        public static int styleable_I7 = 3;
        public static int styleable_I8 = 1;
        public static int styleable_J1 = 29;
        public static int styleable_J2 = 81;
        public static int styleable_J3 = 3;
        public static int styleable_J4 = 4;
        public static int styleable_J5 = 4;
        public static int styleable_J6 = 0;
        public static int styleable_J7 = 4;
        public static int styleable_J8 = 2;
        public static int styleable_K = 0;
        public static int styleable_K0 = 0;
        public static int styleable_K1 = 30;
        public static int styleable_K2 = 82;
        public static int styleable_K3 = 4;
        public static int styleable_K4 = 5;
        public static int styleable_K5 = 5;
        public static int styleable_K6 = 1;
        public static int styleable_K7 = 5;
        public static int styleable_L = 1;
        public static int styleable_L0 = 1;
        public static int styleable_L1 = 31;
        public static int styleable_L2 = 83;
        public static int styleable_L3 = 5;
        public static int styleable_L4 = 6;
        public static int styleable_L5 = 6;
        public static int styleable_L6 = 2;
        public static int styleable_L7 = 6;
        public static int styleable_L8 = 0;
        public static int styleable_M = 2;
        public static int styleable_M0 = 2;
        public static int styleable_M1 = 32;
        public static int styleable_M2 = 84;
        public static int styleable_M3 = 6;
        public static int styleable_M4 = 7;
        public static int styleable_M5 = 7;
        public static int styleable_M6 = 3;
        public static int styleable_M7 = 7;
        public static int styleable_M8 = 1;
        public static int styleable_N = 3;
        public static int styleable_N0 = 3;
        public static int styleable_N1 = 33;
        public static int styleable_N2 = 85;
        public static int styleable_N3 = 7;
        public static int styleable_N4 = 8;
        public static int styleable_N5 = 8;
        public static int styleable_N6 = 4;
        public static int styleable_N7 = 8;
        public static int styleable_N8 = 2;
        public static int styleable_O = 4;
        public static int styleable_O0 = 4;
        public static int styleable_O1 = 34;
        public static int styleable_O2 = 86;
        public static int styleable_O3 = 8;
        public static int styleable_O4 = 9;
        public static int styleable_O5 = 9;
        public static int styleable_O6 = 5;
        public static int styleable_O7 = 9;
        public static int styleable_P = 5;
        public static int styleable_P0 = 5;
        public static int styleable_P1 = 35;
        public static int styleable_P2 = 87;
        public static int styleable_P3 = 9;
        public static int styleable_P5 = 10;
        public static int styleable_P6 = 6;
        public static int styleable_P7 = 10;
        public static int styleable_Q0 = 6;
        public static int styleable_Q1 = 36;
        public static int styleable_Q2 = 88;
        public static int styleable_Q3 = 10;
        public static int styleable_Q4 = 0;
        public static int styleable_Q5 = 11;
        public static int styleable_Q6 = 7;
        public static int styleable_Q7 = 11;
        public static int styleable_R = 0;
        public static int styleable_R0 = 7;
        public static int styleable_R1 = 37;
        public static int styleable_R2 = 89;
        public static int styleable_R3 = 11;
        public static int styleable_R4 = 1;
        public static int styleable_R5 = 12;
        public static int styleable_R6 = 8;
        public static int styleable_R7 = 12;
        public static int styleable_S = 1;
        public static int styleable_S0 = 8;
        public static int styleable_S1 = 38;
        public static int styleable_S2 = 90;
        public static int styleable_S3 = 12;
        public static int styleable_S4 = 2;
        public static int styleable_S5 = 13;
        public static int styleable_S6 = 9;
        public static int styleable_S7 = 13;
        public static int styleable_T0 = 9;
        public static int styleable_T1 = 39;
        public static int styleable_T2 = 91;
        public static int styleable_T4 = 3;
        public static int styleable_T5 = 14;
        public static int styleable_T6 = 10;
        public static int styleable_T7 = 14;
        public static int styleable_U = 0;
        public static int styleable_U0 = 10;
        public static int styleable_U1 = 40;
        public static int styleable_U2 = 92;
        public static int styleable_U3 = 0;
        public static int styleable_U4 = 4;
        public static int styleable_U5 = 15;
        public static int styleable_U6 = 11;
        public static int styleable_U7 = 15;
        public static int styleable_V = 1;
        public static int styleable_V0 = 11;
        public static int styleable_V1 = 41;
        public static int styleable_V2 = 93;
        public static int styleable_V3 = 1;
        public static int styleable_V4 = 5;
        public static int styleable_V5 = 16;
        public static int styleable_V6 = 12;
        public static int styleable_W = 2;
        public static int styleable_W0 = 12;
        public static int styleable_W1 = 42;
        public static int styleable_W2 = 94;
        public static int styleable_W3 = 2;
        public static int styleable_W4 = 6;
        public static int styleable_W5 = 17;
        public static int styleable_W6 = 13;
        public static int styleable_W7 = 0;
        public static int styleable_X = 3;
        public static int styleable_X0 = 13;
        public static int styleable_X1 = 43;
        public static int styleable_X2 = 95;
        public static int styleable_X4 = 7;
        public static int styleable_X5 = 18;
        public static int styleable_X6 = 14;
        public static int styleable_X7 = 1;
        public static int styleable_Y = 4;
        public static int styleable_Y0 = 14;
        public static int styleable_Y1 = 44;
        public static int styleable_Y2 = 96;
        public static int styleable_Y3 = 0;
        public static int styleable_Y4 = 8;
        public static int styleable_Y5 = 19;
        public static int styleable_Y6 = 15;
        public static int styleable_Y7 = 2;
        public static int styleable_Z = 5;
        public static int styleable_Z0 = 15;
        public static int styleable_Z1 = 45;
        public static int styleable_Z2 = 97;
        public static int styleable_Z3 = 1;
        public static int styleable_Z4 = 9;
        public static int styleable_Z5 = 20;
        public static int styleable_Z6 = 16;
        public static int styleable_Z7 = 3;
        public static int styleable_a0 = 6;
        /**
         * These values start at 16 rather than 0 because styleable_a1 to styleable_e1 (16 to 20)
         * end the run begun by styleable_K0 = 0 after styleable_arr_J0, 21 values in total. The
         * run for styleable_arr_f1 starts just after them, at styleable_g1 = 0.
         */
        public static int styleable_a1 = 16;
        public static int styleable_a2 = 46;
        public static int styleable_a3 = 98;
        public static int styleable_a4 = 2;
        public static int styleable_a5 = 10;
        public static int styleable_a6 = 21;
        public static int styleable_a8 = 4;
        public static int styleable_b = 0;
        public static int styleable_b0 = 7;
        public static int styleable_b1 = 17;
        public static int styleable_b2 = 47;
        public static int styleable_b3 = 99;
        public static int styleable_b4 = 3;
        public static int styleable_b5 = 11;
        public static int styleable_b6 = 22;
        public static int styleable_b7 = 0;
        public static int styleable_b8 = 5;
        public static int styleable_c = 1;
        public static int styleable_c1 = 18;
        public static int styleable_c2 = 48;
        public static int styleable_c3 = 100;
        public static int styleable_c7 = 1;
        public static int styleable_c8 = 6;
        public static int styleable_d = 2;
        public static int styleable_d0 = 0;
        public static int styleable_d1 = 19;
        public static int styleable_d2 = 49;
        public static int styleable_d3 = 101;
        public static int styleable_d4 = 0;
        public static int styleable_d5 = 0;
        public static int styleable_d6 = 0;
        public static int styleable_d7 = 2;
        public static int styleable_d8 = 7;
        public static int styleable_e = 3;
        public static int styleable_e0 = 1;
        public static int styleable_e1 = 20;
        public static int styleable_e2 = 50;
        public static int styleable_e3 = 102;
        public static int styleable_e4 = 1;
        public static int styleable_e5 = 1;
        public static int styleable_e6 = 1;
        public static int styleable_e7 = 3;
        public static int styleable_e8 = 8;
        public static int styleable_f = 4;
        public static int styleable_f0 = 2;
        public static int styleable_f2 = 51;
        public static int styleable_f3 = 103;
        public static int styleable_f6 = 2;
        public static int styleable_f7 = 4;
        public static int styleable_f8 = 9;
        public static int styleable_g = 5;
        public static int styleable_g0 = 3;
        /**
         * styleable_g1 = 0 opens the longest run, which climbs by one through the lowercase,
         * uppercase, 2-suffixed and 3-suffixed names up to styleable_C3 = 126. Names in the middle
         * can be checked by counting: styleable_A2 is the 73rd name of the run and holds 72.
         */
        public static int styleable_g1 = 0;
        public static int styleable_g2 = 52;
        public static int styleable_g3 = 104;
        public static int styleable_g4 = 0;
        public static int styleable_g5 = 0;
        public static int styleable_g6 = 3;
        public static int styleable_g8 = 10;
        public static int styleable_h = 6;
        public static int styleable_h0 = 4;
        public static int styleable_h1 = 1;
        public static int styleable_h2 = 53;
        public static int styleable_h3 = 105;
        public static int styleable_h4 = 1;
        public static int styleable_h5 = 1;
        public static int styleable_h6 = 4;
        public static int styleable_h7 = 0;
        public static int styleable_h8 = 11;
        public static int styleable_i = 7;
        public static int styleable_i0 = 5;
        public static int styleable_i1 = 2;
        public static int styleable_i2 = 54;
        public static int styleable_i3 = 106;
        public static int styleable_i4 = 2;
        public static int styleable_i5 = 2;
        public static int styleable_i6 = 5;
        public static int styleable_i7 = 1;
        public static int styleable_i8 = 12;
        public static int styleable_j = 8;
        public static int styleable_j1 = 3;
        public static int styleable_j2 = 55;
        public static int styleable_j3 = 107;
        public static int styleable_j4 = 3;
        public static int styleable_j5 = 3;
        public static int styleable_j6 = 6;
        public static int styleable_j7 = 2;
        public static int styleable_j8 = 13;
        public static int styleable_k = 9;
        public static int styleable_k0 = 0;
        public static int styleable_k1 = 4;
        public static int styleable_k2 = 56;
        public static int styleable_k3 = 108;
        public static int styleable_k4 = 4;
        public static int styleable_k5 = 4;
        public static int styleable_k6 = 7;
        public static int styleable_k7 = 3;
        public static int styleable_k8 = 14;
        public static int styleable_l = 10;
        public static int styleable_l0 = 1;
        public static int styleable_l1 = 5;
        public static int styleable_l2 = 57;
        public static int styleable_l3 = 109;
        public static int styleable_l4 = 5;
        public static int styleable_l5 = 5;
        public static int styleable_l6 = 8;
        public static int styleable_l7 = 4;
        public static int styleable_l8 = 15;
        public static int styleable_m = 11;
        public static int styleable_m1 = 6;
        public static int styleable_m2 = 58;
        public static int styleable_m3 = 110;
        public static int styleable_m4 = 6;
        public static int styleable_m5 = 6;
        public static int styleable_m7 = 5;
        public static int styleable_m8 = 16;
        public static int styleable_n = 12;
        public static int styleable_n0 = 0;
        public static int styleable_n1 = 7;
        public static int styleable_n2 = 59;
        public static int styleable_n3 = 111;
        public static int styleable_n5 = 7;
        public static int styleable_n6 = 0;
        public static int styleable_n8 = 17;
        public static int styleable_o = 13;
        public static int styleable_o0 = 1;
        public static int styleable_o1 = 8;
        public static int styleable_o2 = 60;
        public static int styleable_o3 = 112;
        public static int styleable_o4 = 0;
        public static int styleable_o5 = 8;
        public static int styleable_o6 = 1;
        public static int styleable_o7 = 0;
        public static int styleable_o8 = 18;
        public static int styleable_p = 14;
        public static int styleable_p0 = 2;
        public static int styleable_p1 = 9;
        public static int styleable_p2 = 61;
        public static int styleable_p3 = 113;
        public static int styleable_p4 = 1;
        public static int styleable_p6 = 2;
        public static int styleable_p8 = 19;
        public static int styleable_q = 15;
        public static int styleable_q0 = 3;
        public static int styleable_q1 = 10;
        public static int styleable_q2 = 62;
        public static int styleable_q3 = 114;
        public static int styleable_q4 = 2;
        public static int styleable_q5 = 0;
        public static int styleable_q7 = 0;
        public static int styleable_q8 = 20;
        public static int styleable_r = 16;
        public static int styleable_r1 = 11;
        public static int styleable_r2 = 63;
        public static int styleable_r3 = 115;
        public static int styleable_r4 = 3;
        public static int styleable_r5 = 1;
        public static int styleable_r6 = 0;
        public static int styleable_r7 = 1;
        public static int styleable_r8 = 21;
        public static int styleable_s = 17;
        public static int styleable_s0 = 0;
        public static int styleable_s1 = 12;
        public static int styleable_s2 = 64;
        public static int styleable_s3 = 116;
        public static int styleable_s4 = 4;
        public static int styleable_s5 = 2;
        public static int styleable_s7 = 2;
        public static int styleable_s8 = 22;
        public static int styleable_t = 18;
        public static int styleable_t0 = 1;
        public static int styleable_t1 = 13;
        public static int styleable_t2 = 65;
        public static int styleable_t3 = 117;
        public static int styleable_t4 = 5;
        public static int styleable_t5 = 3;
        public static int styleable_t6 = 0;
        public static int styleable_t7 = 3;
        public static int styleable_t8 = 23;
        public static int styleable_u = 19;
        public static int styleable_u0 = 2;
        public static int styleable_u1 = 14;
        public static int styleable_u2 = 66;
        public static int styleable_u3 = 118;
        public static int styleable_u4 = 6;
        public static int styleable_u6 = 1;
        public static int styleable_u7 = 4;
        public static int styleable_u8 = 24;
        public static int styleable_v = 20;
        public static int styleable_v0 = 3;
        public static int styleable_v1 = 15;
        public static int styleable_v2 = 67;
        public static int styleable_v3 = 119;
        public static int styleable_v4 = 7;
        public static int styleable_v5 = 0;
        public static int styleable_v7 = 5;
        public static int styleable_v8 = 25;
        public static int styleable_w = 21;
        public static int styleable_w1 = 16;
        public static int styleable_w2 = 68;
        public static int styleable_w3 = 120;
        public static int styleable_w5 = 1;
        public static int styleable_w6 = 0;
        public static int styleable_w7 = 6;
        public static int styleable_w8 = 26;
        public static int styleable_x = 22;
        public static int styleable_x0 = 0;
        public static int styleable_x1 = 17;
        public static int styleable_x2 = 69;
        public static int styleable_x3 = 121;
        public static int styleable_x4 = 0;
        public static int styleable_x6 = 1;
        public static int styleable_x7 = 7;
        public static int styleable_x8 = 27;
        public static int styleable_y = 23;
        public static int styleable_y0 = 1;
        public static int styleable_y1 = 18;
        public static int styleable_y2 = 70;
        public static int styleable_y3 = 122;
        public static int styleable_y4 = 1;
        public static int styleable_y5 = 0;
        public static int styleable_y6 = 2;
        public static int styleable_y7 = 8;
        public static int styleable_y8 = 28;
        public static int styleable_z = 24;
        public static int styleable_z0 = 2;
        public static int styleable_z1 = 19;
        public static int styleable_z2 = 71;
        public static int styleable_z3 = 123;
        public static int styleable_z4 = 2;
        public static int styleable_z5 = 1;
        public static int styleable_z6 = 3;
        public static int styleable_z7 = 9;
        public static int styleable_z8 = 29;
        /**
         * There are 29 entries, each equal to an AttrIds value, from attr_X (2130903119) to
         * attr_m4 (2130904463). Like every non-empty array here, its entries are in strictly
         * ascending order. The array is neither final nor copied, so writing to one slot changes
         * it for every reader.
         */
        public static int[] styleable_arr_a = {2130903119, 2130903126, 2130903127, 2130903377, 2130903378, 2130903379, 2130903380, 2130903381, 2130903382, 2130903421, 2130903438, 2130903439, 2130903479, 2130903588, 2130903595, 2130903634, 2130903635, 2130903642, 2130903659, 2130903690, 2130903854, 2130903969, 2130904023, 2130904031, 2130904032, 2130904287, 2130904291, 2130904448, 2130904463};
        /**
         * A single entry, 16842931, below every range in this file, so it matches no field here.
         * The same value opens styleable_arr_f4 and styleable_arr_p5. Its run is the lone
         * styleable_F = 0.
         */
        public static int[] styleable_arr_E = {16842931};
        /**
         * A single entry, 16843071, which also opens styleable_arr_F3. Its run is the lone
         * styleable_H = 0.
         */
        public static int[] styleable_arr_G = {16843071};
        /**
         * Zero length, and no run of ints follows it: the next name, J, belongs to another array.
         * Looping over it does nothing, and reading slot 0 throws ArrayIndexOutOfBoundsException.
         */
        public static int[] styleable_arr_I = new int[0];
        /**
         * Six entries, all AttrIds values: attr_X, attr_Y, attr_A0, attr_P1, attr_C3 and attr_m4.
         * Every one except attr_A0 also appears in styleable_arr_a. Its run is styleable_K to
         * styleable_P, 0 to 5.
         */
        public static int[] styleable_arr_J = {2130903119, 2130903126, 2130903305, 2130903588, 2130904291, 2130904463};
        /**
         * Two entries, attr_v1 (2130903500) and attr_Z1 (2130903667), in ascending order, with
         * styleable_R = 0 and styleable_S = 1 after it.
         */
        public static int[] styleable_arr_Q = {2130903500, 2130903667};
        /**
         * One entry below the file's ranges (16842994, which styleable_arr_K8 also holds), then
         * attr_k0, attr_l0, attr_p2, attr_q2, attr_C2, attr_m3 and attr_n3. Its run, styleable_U
         * to styleable_b0, holds 0 to 7.
         */
        public static int[] styleable_arr_T = {16842994, 2130903220, 2130903221, 2130903843, 2130903844, 2130903963, 2130904165, 2130904169};
        /**
         * Six entries, none matching a field here. They equal styleable_arr_g7 entry by entry, but
         * the two are separate array objects, so writing to one leaves the other as it is. Its run
         * is styleable_d0 to styleable_i0, 0 to 5.
         */
        public static int[] styleable_arr_c0 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        /**
         * Two entries, 16842960 and 16843161, neither matching a field here. 16842960 recurs in
         * styleable_arr_x5 and styleable_arr_K8, and 16843161 opens styleable_arr_m0 and is the
         * whole of styleable_arr_n7. Its run is styleable_k0 = 0 and styleable_l0 = 1.
         */
        public static int[] styleable_arr_j0 = {16842960, 16843161};
        /**
         * Four entries, none matching a field here, followed by styleable_n0 to styleable_q0, 0 to
         * 3.
         */
        public static int[] styleable_arr_m0 = {16843161, 16843849, 16843850, 16843851};
        /**
         * One entry below the file's ranges, then attr_t3 (2130904190), attr_b4 (2130904446) and
         * attr_c4 (2130904447). Its run is styleable_s0 to styleable_v0, 0 to 3.
         */
        public static int[] styleable_arr_r0 = {16843033, 2130904190, 2130904446, 2130904447};
        /**
         * One entry below the file's ranges, then three AttrIds values in a row: attr_Y3, attr_Z3
         * and attr_a4 (2130904441 to 2130904443). Its run is styleable_x0, y0, z0 and A0, holding
         * 0 to 3.
         */
        public static int[] styleable_arr_w0 = {16843074, 2130904441, 2130904442, 2130904443};
        /**
         * Seven entries, none matching a field here. The first, 16842804, also opens
         * styleable_arr_J0. Its run, styleable_C0 to styleable_I0, holds 0 to 6. There is no
         * styleable_B0 int because the array takes that name.
         */
        public static int[] styleable_arr_B0 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        /**
         * There are 21 entries. After one value below the file's ranges come attr_S to attr_W,
         * then eight values from 2130903455 to 2130903467 that match no field. Then come attr_B1,
         * attr_D1, attr_L1, attr_d2, attr_m2, attr_I3 and 2130904414, which also has no field. Its
         * run goes from styleable_K0 (0) to styleable_e1 (20).
         */
        public static int[] styleable_arr_J0 = {16842804, 2130903112, 2130903113, 2130903114, 2130903115, 2130903116, 2130903455, 2130903456, 2130903459, 2130903461, 2130903463, 2130903464, 2130903465, 2130903467, 2130903532, 2130903565, 2130903574, 2130903720, 2130903835, 2130904357, 2130904414};
        /**
         * There are 127 entries, the longest array. The first two lie below the file's ranges. The
         * rest include every single-letter lowercase AttrIds value except attr_n, plus several
         * values with no field, such as 2130903065 and 2130903076. Its run is styleable_g1 to
         * styleable_C3, 0 to 126. Entries stay ascending, so a new one must go in its sorted slot.
         */
        public static int[] styleable_arr_f1 = {16842839, 16842926, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903079, 2130903083, 2130903084, 2130903085, 2130903086, 2130903087, 2130903111, 2130903193, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903222, 2130903223, 2130903253, 2130903263, 2130903318, 2130903319, 2130903320, 2130903322, 2130903323, 2130903324, 2130903325, 2130903342, 2130903344, 2130903354, 2130903393, 2130903435, 2130903436, 2130903437, 2130903444, 2130903449, 2130903472, 2130903473, 2130903476, 2130903477, 2130903478, 2130903634, 2130903653, 2130903839, 2130903840, 2130903841, 2130903842, 2130903845, 2130903846, 2130903847, 2130903848, 2130903849, 2130903850, 2130903851, 2130903852, 2130903853, 2130903997, 2130903998, 2130903999, 2130904022, 2130904024, 2130904076, 2130904081, 2130904082, 2130904083, 2130904134, 2130904135, 2130904136, 2130904137, 2130904181, 2130904182, 2130904298, 2130904380, 2130904382, 2130904383, 2130904384, 2130904386, 2130904387, 2130904388, 2130904389, 2130904401, 2130904402, 2130904466, 2130904467, 2130904469, 2130904470, 2130904531, 2130904552, 2130904553, 2130904554, 2130904555, 2130904556, 2130904557, 2130904558, 2130904559, 2130904560, 2130904561};
        /**
         * A single entry, attr_M (2130903090). Its run is the lone styleable_E3 = 0.
         */
        public static int[] styleable_arr_D3 = {2130903090};
        /**
         * Two entries below the file's ranges, then eleven AttrIds values: attr_q0, r0, s0, t0, u0
         * and v0, then attr_W0, X0, Y0, Z0 and a1. Its run is styleable_G3 to styleable_S3, 0 to
         * 12, thirteen values in all.
         */
        public static int[] styleable_arr_F3 = {16843071, 16843072, 2130903228, 2130903229, 2130903230, 2130903232, 2130903233, 2130903234, 2130903383, 2130903384, 2130903386, 2130903387, 2130903389};
        /**
         * Two entries below the file's ranges (16843173 also opens styleable_arr_c5), then attr_N.
         * Its run is styleable_U3 to styleable_W3, 0 to 2.
         */
        public static int[] styleable_arr_T3 = {16843173, 16843551, 2130903091};
        /**
         * One entry below the file's ranges, then 2130903218, which has no field (attr_i0 is
         * 2130903217 and attr_j0 is 2130903219), then attr_o0 and attr_p0. Its run is
         * styleable_Y3, Z3, a4 and b4, holding 0 to 3.
         */
        public static int[] styleable_arr_X3 = {16843015, 2130903218, 2130903224, 2130903225};
        /**
         * Two entries, attr_c2 (2130903716) and attr_w3 (2130904274). Its run is styleable_d4 = 0
         * and styleable_e4 = 1.
         */
        public static int[] styleable_arr_c4 = {2130903716, 2130904274};
        /**
         * Same first entry as styleable_arr_E (16842931), then attr_g2, attr_h2, attr_i2, attr_j2,
         * attr_k2 and attr_l2. Its run is styleable_g4 to styleable_m4, 0 to 6.
         */
        public static int[] styleable_arr_f4 = {16842931, 2130903727, 2130903728, 2130903729, 2130903778, 2130903792, 2130903793};
        /**
         * Eight entries, all AttrIds values: attr_P, attr_Q, attr_c0, attr_D0, attr_n1, attr_N1,
         * attr_p3 and attr_U3. Its run, styleable_o4 to styleable_v4, holds 0 to 7.
         */
        public static int[] styleable_arr_n4 = {2130903106, 2130903107, 2130903158, 2130903317, 2130903462, 2130903579, 2130904180, 2130904427};
        /**
         * Seven consecutive values from 2130903566 to 2130903572. The first six are attr_E1 to
         * attr_J1, but the last has no field, since attr_K1 is 2130903573. Its run is styleable_x4
         * to styleable_D4, 0 to 6.
         */
        public static int[] styleable_arr_w4 = {2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572};
        /**
         * Five entries below the file's ranges, then attr_C1, attr_K1, attr_L1, attr_M1 and
         * attr_v4. Its run, styleable_F4 to styleable_O4, holds 0 to 9.
         */
        public static int[] styleable_arr_E4 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903564, 2130903573, 2130903574, 2130903575, 2130904500};
        /**
         * Twelve entries, none matching a field here. Its run is styleable_Q4 to styleable_b5, 0
         * to 11, which crosses from the 4-suffixed names into the 5-suffixed ones.
         */
        public static int[] styleable_arr_P4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Two entries, 16843173 and 16844052, neither matching a field here. Its run is
         * styleable_d5 = 0 and styleable_e5 = 1.
         */
        public static int[] styleable_arr_c5 = {16843173, 16844052};
        /**
         * Five entries below the file's ranges, then attr_j1, attr_l1, attr_B2 and attr_k3. Its
         * run, styleable_g5 to styleable_o5, holds 0 to 8.
         */
        public static int[] styleable_arr_f5 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903439, 2130903447, 2130903911, 2130904160};
        /**
         * Four entries, none matching a field here. The first also opens styleable_arr_E and
         * styleable_arr_f4. Its run is styleable_q5 to styleable_t5, 0 to 3.
         */
        public static int[] styleable_arr_p5 = {16842931, 16842996, 16842997, 16843137};
        /**
         * Two entries, neither matching a field here, followed by styleable_v5 = 0 and
         * styleable_w5 = 1.
         */
        public static int[] styleable_arr_u5 = {16843436, 16843437};
        /**
         * Six entries, none matching a field here, followed by the run styleable_y5 to
         * styleable_D5, 0 to 5.
         */
        public static int[] styleable_arr_x5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        /**
         * There are 23 entries: thirteen below the file's ranges, then attr_n, attr_F, attr_G,
         * attr_O, attr_P0, attr_U1, attr_V1, attr_G2, attr_j3 and attr_r4. attr_n and attr_G are
         * absent from styleable_arr_f1. Its run goes from styleable_F5 (0) to styleable_b6 (22).
         */
        public static int[] styleable_arr_E5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903060, 2130903080, 2130903082, 2130903092, 2130903376, 2130903648, 2130903649, 2130903976, 2130904155, 2130904472};
        /**
         * Seven entries below the file's ranges, then attr_S2 and attr_x3. Its run is styleable_d6
         * to styleable_l6, 0 to 8.
         */
        public static int[] styleable_arr_c6 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904028, 2130904281};
        /**
         * Two entries below the file's ranges, then attr_H2 (2130903986). Its run is styleable_n6
         * to styleable_p6, 0 to 2.
         */
        public static int[] styleable_arr_m6 = {16843126, 16843465, 2130903986};
        /**
         * A single entry, attr_v3 (2130904268), with the lone styleable_r6 = 0 after it.
         */
        public static int[] styleable_arr_q6 = {2130904268};
        /**
         * Two entries, attr_I2 and attr_L2, with styleable_t6 = 0 and styleable_u6 = 1 after it.
         */
        public static int[] styleable_arr_s6 = {2130903988, 2130903994};
        /**
         * Three entries below the file's ranges, then attr_w1 to attr_A1 in a row (2130903527 to
         * 2130903531), then attr_f2, attr_c3, attr_o3 and attr_u3. Its run, styleable_w6 to
         * styleable_H6, holds 0 to 11.
         */
        public static int[] styleable_arr_v6 = {16842948, 16842987, 16842993, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903725, 2130904094, 2130904178, 2130904253};
        /**
         * There are 17 entries: four below the file's ranges, then thirteen AttrIds values from
         * attr_z0 (2130903298) to attr_x4 (2130904537), among them attr_V2 and attr_W2, which sit
         * side by side. Its run goes from styleable_J6 (0) to styleable_Z6 (16).
         */
        public static int[] styleable_arr_I6 = {16842970, 16843039, 16843296, 16843364, 2130903298, 2130903359, 2130903430, 2130903581, 2130903650, 2130903722, 2130904073, 2130904074, 2130904132, 2130904133, 2130904286, 2130904295, 2130904537};
        /**
         * Four entries below the file's ranges, then attr_Q2 (2130904023), which also appears in
         * styleable_arr_a and styleable_arr_V7. Its run is styleable_b7 to styleable_f7, 0 to 4.
         */
        public static int[] styleable_arr_a7 = {16842930, 16843126, 16843131, 16843362, 2130904023};
        /**
         * The same six values in the same order as styleable_arr_c0, in a separate array object.
         * Its own run, styleable_h7 to styleable_m7, also holds 0 to 5.
         */
        public static int[] styleable_arr_g7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        /**
         * A single entry, 16843161, which is also the second entry of styleable_arr_j0 and the
         * first of styleable_arr_m0. Its run is the lone styleable_o7 = 0.
         */
        public static int[] styleable_arr_n7 = {16843161};
        /**
         * Three entries below the file's ranges, then eleven AttrIds values from attr_l3
         * (2130904164) to attr_u4 (2130904490). Its run, styleable_q7 to styleable_D7, holds 0 to
         * 13.
         */
        public static int[] styleable_arr_p7 = {16843044, 16843045, 16843074, 2130904164, 2130904183, 2130904296, 2130904297, 2130904299, 2130904433, 2130904434, 2130904435, 2130904482, 2130904489, 2130904490};
        /**
         * Twelve entries below the file's ranges, then attr_D1, attr_L1, attr_I3 and 2130904414,
         * which has no field. Those last four also appear in styleable_arr_J0. Its run,
         * styleable_F7 to styleable_U7, holds 0 to 15.
         */
        public static int[] styleable_arr_E7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903565, 2130903574, 2130904357, 2130904414};
        /**
         * There are 30 entries. Two lie below the file's ranges; of the rest, all but one match
         * AttrIds fields, from attr_j0 to attr_l4. The odd one is 2130903912, which falls between
         * attr_B2 (2130903911) and attr_C2 (2130903963). Its run goes from styleable_W7 (0) to
         * styleable_z8 (29).
         */
        public static int[] styleable_arr_V7 = {16842927, 16843072, 2130903219, 2130903306, 2130903307, 2130903377, 2130903378, 2130903379, 2130903380, 2130903381, 2130903382, 2130903854, 2130903856, 2130903903, 2130903912, 2130903966, 2130903967, 2130904023, 2130904287, 2130904289, 2130904290, 2130904448, 2130904453, 2130904454, 2130904455, 2130904456, 2130904457, 2130904458, 2130904461, 2130904462};
        /**
         * Two entries below the file's ranges, then attr_J2, attr_K2 and attr_T3. Its run is
         * styleable_B8 to styleable_F8, 0 to 4.
         */
        public static int[] styleable_arr_A8 = {16842752, 16842970, 2130903990, 2130903993, 2130904425};
        /**
         * One entry below the file's ranges, then attr_a0 and attr_b0 (2130903128 and 2130903129).
         * Its run is styleable_H8, I8 and J8, holding 0 to 2.
         */
        public static int[] styleable_arr_G8 = {16842964, 2130903128, 2130903129};
        /**
         * The last array: three entries, none matching a field here, with styleable_L8 to
         * styleable_N8 (0 to 2) as its run. Any array added after it would need its own run of
         * ints, named from the names that follow, to keep the pattern used throughout this holder.
         */
        public static int[] styleable_arr_K8 = {16842960, 16842994, 16842995};

        /**
         * As in the other holders, the constructor is private, so the arrays and ints are reached
         * only as static fields of StyleableIds.
         */
        private StyleableIds() {
        }
    }
}
