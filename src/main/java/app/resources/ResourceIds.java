/*
 * Keeps forty int arrays of attribute ids, plus int constants that each give a position inside one
 * of those arrays. A lookup pairs an array with an index constant that has the same ordinal
 * prefix, for example SEVENTH_ATTRS[SEVENTH_ATTRS_INDEX_29]. A constant therefore only means
 * something against its own array. There are no methods, and every member is static and set when
 * the class is initialized. The index constants from different sets are interleaved in declaration
 * order, which has no effect on their values.
 */
package app.resources;

/**
 * Sets of attribute ids, and for each set the position of an attribute within it.
 */
public final class ResourceIds {
  /**
   * Position 5 of FOURTH_ATTRS, counting from 0. The entries are 2130903109, 2130903437,
   * 2130903576, 2130903579, 2130903581, then 2130903582, so FOURTH_ATTRS[FOURTH_ATTRS_INDEX_5]
   * reads 2130903582. Like every index constant here, it is a static final int with a literal
   * initializer, which makes it a compile-time constant. javac copies the 5 into the classes that
   * use it, so a changed value only reaches them after they are recompiled.
   */
  public static final int FOURTH_ATTRS_INDEX_5 = 5;
  /**
   * SEVENTH_ATTRS[29] is 2130903271. Positions 0 to 6 hold the seven ids below 2130903000, and
   * positions 7 to 29 run from 2130903230 up to 2130903271.
   */
  public static final int SEVENTH_ATTRS_INDEX_29 = 29;
  /**
   * FOURTEENTH_ATTRS[0] reads 16842766. THIRTY_NINTH_ATTRS also begins with 16842766, so this
   * constant and THIRTY_NINTH_ATTRS_INDEX_0 name the same id in two different sets.
   */
  public static final int FOURTEENTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTY_FIRST_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_SECOND_ATTRS_INDEX_0 = 0;
  /**
   * THIRTY_NINTH_ATTRS[35] is 2130903538, because positions 34 to 37 hold the consecutive run
   * 2130903537 to 2130903540.
   */
  public static final int THIRTY_NINTH_ATTRS_INDEX_35 = 35;
  public static final int FOURTH_ATTRS_INDEX_6 = 6;
  public static final int SEVENTH_ATTRS_INDEX_30 = 30;
  public static final int FOURTEENTH_ATTRS_INDEX_1 = 1;
  public static final int TWENTY_FIRST_ATTRS_INDEX_3 = 3;
  public static final int THIRTY_SECOND_ATTRS_INDEX_1 = 1;
  /**
   * THIRTY_SEVENTH_ATTRS starts with 16842901, which is also SEVENTH_ATTRS[1]. The same id sits at
   * different positions in different sets, so an index constant is only valid with the array named
   * in its own prefix.
   */
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_NINTH_ATTRS_INDEX_36 = 36;
  public static final int FOURTH_ATTRS_INDEX_7 = 7;
  public static final int SEVENTH_ATTRS_INDEX_31 = 31;
  public static final int FOURTEENTH_ATTRS_INDEX_2 = 2;
  public static final int TWENTY_FIRST_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_SECOND_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_NINTH_ATTRS_INDEX_37 = 37;
  public static final int FOURTH_ATTRS_INDEX_8 = 8;
  public static final int SEVENTH_ATTRS_INDEX_32 = 32;
  public static final int FOURTEENTH_ATTRS_INDEX_3 = 3;
  /**
   * The value of each index constant equals the number at the end of its name. Here
   * TWENTY_FIRST_ATTRS[6] is 2130903846.
   */
  public static final int TWENTY_FIRST_ATTRS_INDEX_6 = 6;
  public static final int THIRTY_SECOND_ATTRS_INDEX_3 = 3;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_NINTH_ATTRS_INDEX_38 = 38;
  public static final int FOURTH_ATTRS_INDEX_9 = 9;
  public static final int SEVENTH_ATTRS_INDEX_33 = 33;
  public static final int FOURTEENTH_ATTRS_INDEX_4 = 4;
  public static final int TWENTY_FIRST_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_SECOND_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_3 = 3;
  public static final int THIRTY_NINTH_ATTRS_INDEX_39 = 39;
  public static final int FOURTH_ATTRS_INDEX_10 = 10;
  public static final int SEVENTH_ATTRS_INDEX_34 = 34;
  public static final int FOURTEENTH_ATTRS_INDEX_5 = 5;
  public static final int TWENTY_FIRST_ATTRS_INDEX_8 = 8;
  public static final int THIRTY_SECOND_ATTRS_INDEX_5 = 5;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_NINTH_ATTRS_INDEX_40 = 40;
  public static final int FOURTH_ATTRS_INDEX_11 = 11;
  public static final int SEVENTH_ATTRS_INDEX_35 = 35;
  public static final int FOURTEENTH_ATTRS_INDEX_6 = 6;
  public static final int TWENTY_FIRST_ATTRS_INDEX_9 = 9;
  public static final int THIRTY_SECOND_ATTRS_INDEX_6 = 6;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_5 = 5;
  public static final int THIRTY_NINTH_ATTRS_INDEX_41 = 41;
  /**
   * SEVENTH_ATTRS[36] is 2130903856. The same id is FOURTEENTH_ATTRS[12], another case where one
   * id has a different position per set.
   */
  public static final int SEVENTH_ATTRS_INDEX_36 = 36;
  public static final int FOURTEENTH_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_SECOND_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_6 = 6;
  public static final int THIRTY_NINTH_ATTRS_INDEX_42 = 42;
  public static final int FIFTH_ATTRS_INDEX_0 = 0;
  /**
   * SEVENTH_ATTRS[37] is 2130903878. The same id is FIFTH_ATTRS[11], FOURTEENTH_ATTRS[13],
   * NINETEENTH_ATTRS[17], TWENTY_THIRD_ATTRS[7], TWENTY_SIXTH_ATTRS[0] and THIRTY_NINTH_ATTRS[53].
   * That is why each set carries its own index constants rather than sharing one.
   */
  public static final int SEVENTH_ATTRS_INDEX_37 = 37;
  public static final int FOURTEENTH_ATTRS_INDEX_8 = 8;
  public static final int TWENTY_SECOND_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SECOND_ATTRS_INDEX_8 = 8;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_NINTH_ATTRS_INDEX_43 = 43;
  public static final int FIFTH_ATTRS_INDEX_1 = 1;
  /**
   * SEVENTH_ATTRS[39] is 2130903887. Position 38 holds 2130903881 and positions 40 and 41 hold
   * 2130903997 and 2130904001.
   */
  public static final int SEVENTH_ATTRS_INDEX_39 = 39;
  public static final int FOURTEENTH_ATTRS_INDEX_9 = 9;
  public static final int TWENTY_SECOND_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SECOND_ATTRS_INDEX_9 = 9;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_8 = 8;
  public static final int THIRTY_NINTH_ATTRS_INDEX_44 = 44;
  public static final int FIFTH_ATTRS_INDEX_2 = 2;
  public static final int SEVENTH_ATTRS_INDEX_40 = 40;
  public static final int FOURTEENTH_ATTRS_INDEX_10 = 10;
  public static final int TWENTY_SECOND_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_9 = 9;
  public static final int THIRTY_NINTH_ATTRS_INDEX_45 = 45;
  public static final int FIFTH_ATTRS_INDEX_3 = 3;
  public static final int SEVENTH_ATTRS_INDEX_41 = 41;
  public static final int FOURTEENTH_ATTRS_INDEX_11 = 11;
  public static final int TWENTY_SECOND_ATTRS_INDEX_3 = 3;
  /**
   * THIRTY_THIRD_ATTRS[0] is 16843039, the same id that SEVENTH_ATTRS holds at position 4.
   */
  public static final int THIRTY_THIRD_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_10 = 10;
  public static final int THIRTY_NINTH_ATTRS_INDEX_46 = 46;
  public static final int FIFTH_ATTRS_INDEX_4 = 4;
  public static final int FOURTEENTH_ATTRS_INDEX_12 = 12;
  public static final int TWENTY_SECOND_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_THIRD_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_12 = 12;
  public static final int THIRTY_NINTH_ATTRS_INDEX_47 = 47;
  public static final int FIFTH_ATTRS_INDEX_5 = 5;
  public static final int EIGHTH_ATTRS_INDEX_0 = 0;
  /**
   * FOURTEENTH_ATTRS[15] is 2130903887, the id that SEVENTH_ATTRS_INDEX_39 reaches in its own set.
   */
  public static final int FOURTEENTH_ATTRS_INDEX_15 = 15;
  public static final int TWENTY_SECOND_ATTRS_INDEX_5 = 5;
  public static final int THIRTY_THIRD_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_SEVENTH_ATTRS_INDEX_14 = 14;
  public static final int THIRTY_NINTH_ATTRS_INDEX_48 = 48;
  public static final int FIFTH_ATTRS_INDEX_6 = 6;
  public static final int EIGHTH_ATTRS_INDEX_1 = 1;
  /**
   * Position 16 is the last of the seventeen entries in FOURTEENTH_ATTRS and reads 2130904079. It
   * is the largest index this set accepts.
   */
  public static final int FOURTEENTH_ATTRS_INDEX_16 = 16;
  public static final int TWENTY_SECOND_ATTRS_INDEX_6 = 6;
  public static final int THIRTY_THIRD_ATTRS_INDEX_3 = 3;
  public static final int THIRTY_NINTH_ATTRS_INDEX_49 = 49;
  public static final int FIFTH_ATTRS_INDEX_7 = 7;
  public static final int EIGHTH_ATTRS_INDEX_2 = 2;
  public static final int TWENTY_SECOND_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_THIRD_ATTRS_INDEX_4 = 4;
  /**
   * THIRTY_EIGHTH_ATTRS holds the single id 2130903998, so 0 is its only in-range index. Any other
   * index throws ArrayIndexOutOfBoundsException.
   */
  public static final int THIRTY_EIGHTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_NINTH_ATTRS_INDEX_50 = 50;
  public static final int FIFTH_ATTRS_INDEX_8 = 8;
  public static final int EIGHTH_ATTRS_INDEX_3 = 3;
  /**
   * FIFTEENTH_ATTRS holds only 2130903118, which is also THIRTEENTH_ATTRS[0].
   */
  public static final int FIFTEENTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTY_SECOND_ATTRS_INDEX_8 = 8;
  public static final int THIRTY_THIRD_ATTRS_INDEX_5 = 5;
  public static final int THIRTY_NINTH_ATTRS_INDEX_51 = 51;
  public static final int FIFTH_ATTRS_INDEX_9 = 9;
  public static final int EIGHTH_ATTRS_INDEX_4 = 4;
  public static final int TWENTY_SECOND_ATTRS_INDEX_9 = 9;
  public static final int THIRTY_THIRD_ATTRS_INDEX_6 = 6;
  /**
   * THIRTY_NINTH_ATTRS[0] is 16842766, matching FOURTEENTH_ATTRS[0].
   */
  public static final int THIRTY_NINTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_NINTH_ATTRS_INDEX_52 = 52;
  public static final int FIFTH_ATTRS_INDEX_10 = 10;
  public static final int EIGHTH_ATTRS_INDEX_5 = 5;
  public static final int SIXTEENTH_ATTRS_INDEX_0 = 0;
  /**
   * THIRTY_THIRD_ATTRS has eight entries, so position 7 is its last and reads 2130903732.
   */
  public static final int THIRTY_THIRD_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_NINTH_ATTRS_INDEX_1 = 1;
  /**
   * THIRTY_NINTH_ATTRS[55] is 2130903909. Positions 53 and 54 just before it hold 2130903878 and
   * 2130903881.
   */
  public static final int THIRTY_NINTH_ATTRS_INDEX_55 = 55;
  public static final int FIFTH_ATTRS_INDEX_11 = 11;
  public static final int EIGHTH_ATTRS_INDEX_6 = 6;
  public static final int SIXTEENTH_ATTRS_INDEX_1 = 1;
  public static final int TWENTY_THIRD_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_NINTH_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_NINTH_ATTRS_INDEX_56 = 56;
  public static final int TWENTY_THIRD_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_FOURTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_NINTH_ATTRS_INDEX_3 = 3;
  public static final int THIRTY_NINTH_ATTRS_INDEX_57 = 57;
  /**
   * SIXTH_ATTRS[3] is 2130903171. Positions 0 and 1 hold 16843071 and 16843072, and position 2
   * holds 2130903170.
   */
  public static final int SIXTH_ATTRS_INDEX_3 = 3;
  public static final int NINTH_ATTRS_INDEX_0 = 0;
  public static final int SEVENTEENTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTY_THIRD_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_NINTH_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_NINTH_ATTRS_INDEX_58 = 58;
  public static final int NINTH_ATTRS_INDEX_1 = 1;
  public static final int SEVENTEENTH_ATTRS_INDEX_1 = 1;
  public static final int TWENTY_THIRD_ATTRS_INDEX_3 = 3;
  public static final int THIRTY_FIFTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_NINTH_ATTRS_INDEX_5 = 5;
  public static final int THIRTY_NINTH_ATTRS_INDEX_59 = 59;
  /**
   * SEVENTH_ATTRS[0] is 16842804, the smallest id in that set, because each array is in ascending
   * order.
   */
  public static final int SEVENTH_ATTRS_INDEX_0 = 0;
  public static final int SEVENTEENTH_ATTRS_INDEX_2 = 2;
  public static final int TWENTY_THIRD_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_FIFTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_NINTH_ATTRS_INDEX_6 = 6;
  public static final int THIRTY_NINTH_ATTRS_INDEX_60 = 60;
  public static final int SEVENTH_ATTRS_INDEX_1 = 1;
  public static final int TENTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTY_THIRD_ATTRS_INDEX_5 = 5;
  public static final int THIRTY_FIFTH_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_NINTH_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_NINTH_ATTRS_INDEX_61 = 61;
  public static final int SEVENTH_ATTRS_INDEX_2 = 2;
  public static final int TENTH_ATTRS_INDEX_1 = 1;
  public static final int EIGHTEENTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTY_THIRD_ATTRS_INDEX_6 = 6;
  public static final int THIRTY_NINTH_ATTRS_INDEX_8 = 8;
  public static final int THIRTY_NINTH_ATTRS_INDEX_62 = 62;
  public static final int SEVENTH_ATTRS_INDEX_3 = 3;
  public static final int TENTH_ATTRS_INDEX_2 = 2;
  /**
   * TWENTY_THIRD_ATTRS[10] is 2130903924. NINETEENTH_ATTRS holds the same id at position 19.
   */
  public static final int TWENTY_THIRD_ATTRS_INDEX_10 = 10;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_NINTH_ATTRS_INDEX_9 = 9;
  /**
   * FIRST_ATTRS[0] is 16842964, which is also NINETEENTH_ATTRS[0].
   */
  public static final int FIRST_ATTRS_INDEX_0 = 0;
  public static final int SEVENTH_ATTRS_INDEX_4 = 4;
  public static final int NINETEENTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTY_THIRD_ATTRS_INDEX_11 = 11;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_NINTH_ATTRS_INDEX_10 = 10;
  /**
   * FORTIETH_ATTRS[0] is 16842804. SEVENTH_ATTRS and TWENTY_EIGHTH_ATTRS also begin with that id.
   */
  public static final int FORTIETH_ATTRS_INDEX_0 = 0;
  public static final int FIRST_ATTRS_INDEX_1 = 1;
  public static final int SEVENTH_ATTRS_INDEX_5 = 5;
  public static final int ELEVENTH_ATTRS_INDEX_0 = 0;
  public static final int NINETEENTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_NINTH_ATTRS_INDEX_11 = 11;
  public static final int FORTIETH_ATTRS_INDEX_1 = 1;
  public static final int FIRST_ATTRS_INDEX_2 = 2;
  public static final int SEVENTH_ATTRS_INDEX_6 = 6;
  public static final int ELEVENTH_ATTRS_INDEX_1 = 1;
  public static final int NINETEENTH_ATTRS_INDEX_2 = 2;
  /**
   * TWENTY_FOURTH_ATTRS[0] is 2130903161. TWENTY_FIFTH_ATTRS lists the same two ids and has its
   * own index constants with the same values.
   */
  public static final int TWENTY_FOURTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_3 = 3;
  public static final int THIRTY_NINTH_ATTRS_INDEX_12 = 12;
  public static final int FORTIETH_ATTRS_INDEX_2 = 2;
  public static final int FIRST_ATTRS_INDEX_3 = 3;
  public static final int SEVENTH_ATTRS_INDEX_7 = 7;
  public static final int ELEVENTH_ATTRS_INDEX_2 = 2;
  public static final int NINETEENTH_ATTRS_INDEX_3 = 3;
  public static final int TWENTY_FOURTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_NINTH_ATTRS_INDEX_13 = 13;
  public static final int FIRST_ATTRS_INDEX_4 = 4;
  public static final int SEVENTH_ATTRS_INDEX_8 = 8;
  public static final int ELEVENTH_ATTRS_INDEX_3 = 3;
  public static final int NINETEENTH_ATTRS_INDEX_4 = 4;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_5 = 5;
  public static final int THIRTY_NINTH_ATTRS_INDEX_14 = 14;
  public static final int FIRST_ATTRS_INDEX_5 = 5;
  public static final int SEVENTH_ATTRS_INDEX_9 = 9;
  public static final int ELEVENTH_ATTRS_INDEX_4 = 4;
  public static final int NINETEENTH_ATTRS_INDEX_5 = 5;
  /**
   * Equal to TWENTY_FOURTH_ATTRS_INDEX_0, but it belongs to TWENTY_FIFTH_ATTRS and should be
   * changed together with that array only.
   */
  public static final int TWENTY_FIFTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_6 = 6;
  public static final int THIRTY_NINTH_ATTRS_INDEX_15 = 15;
  public static final int FIRST_ATTRS_INDEX_6 = 6;
  public static final int SEVENTH_ATTRS_INDEX_10 = 10;
  public static final int ELEVENTH_ATTRS_INDEX_5 = 5;
  public static final int NINETEENTH_ATTRS_INDEX_6 = 6;
  public static final int TWENTY_FIFTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_NINTH_ATTRS_INDEX_16 = 16;
  public static final int FIRST_ATTRS_INDEX_7 = 7;
  public static final int SEVENTH_ATTRS_INDEX_11 = 11;
  public static final int ELEVENTH_ATTRS_INDEX_6 = 6;
  public static final int NINETEENTH_ATTRS_INDEX_7 = 7;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_8 = 8;
  public static final int THIRTY_NINTH_ATTRS_INDEX_17 = 17;
  public static final int SEVENTH_ATTRS_INDEX_12 = 12;
  public static final int ELEVENTH_ATTRS_INDEX_7 = 7;
  public static final int NINETEENTH_ATTRS_INDEX_8 = 8;
  /**
   * TWENTY_SIXTH_ATTRS[0] is 2130903878 and [1] is 2130903881. Both ids also appear near the end
   * of several larger sets.
   */
  public static final int TWENTY_SIXTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_9 = 9;
  public static final int THIRTY_NINTH_ATTRS_INDEX_18 = 18;
  public static final int SECOND_ATTRS_INDEX_0 = 0;
  public static final int SEVENTH_ATTRS_INDEX_13 = 13;
  public static final int ELEVENTH_ATTRS_INDEX_8 = 8;
  public static final int NINETEENTH_ATTRS_INDEX_9 = 9;
  public static final int TWENTY_SIXTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_10 = 10;
  public static final int THIRTY_NINTH_ATTRS_INDEX_19 = 19;
  public static final int SECOND_ATTRS_INDEX_1 = 1;
  public static final int SEVENTH_ATTRS_INDEX_14 = 14;
  public static final int ELEVENTH_ATTRS_INDEX_9 = 9;
  public static final int NINETEENTH_ATTRS_INDEX_10 = 10;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_11 = 11;
  public static final int THIRTY_NINTH_ATTRS_INDEX_20 = 20;
  public static final int SEVENTH_ATTRS_INDEX_15 = 15;
  public static final int ELEVENTH_ATTRS_INDEX_10 = 10;
  public static final int NINETEENTH_ATTRS_INDEX_11 = 11;
  /**
   * TWENTY_SEVENTH_ATTRS[0] is 16843958, while TWENTY_EIGHTH_ATTRS[0] is 16842804. Positions 1 and
   * 2 hold 16844159 and 2130903680 in both sets.
   */
  public static final int TWENTY_SEVENTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_12 = 12;
  public static final int THIRTY_NINTH_ATTRS_INDEX_21 = 21;
  public static final int THIRD_ATTRS_INDEX_0 = 0;
  public static final int SEVENTH_ATTRS_INDEX_16 = 16;
  public static final int ELEVENTH_ATTRS_INDEX_11 = 11;
  public static final int NINETEENTH_ATTRS_INDEX_12 = 12;
  public static final int TWENTY_SEVENTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_13 = 13;
  public static final int THIRTY_NINTH_ATTRS_INDEX_22 = 22;
  public static final int THIRD_ATTRS_INDEX_1 = 1;
  public static final int SEVENTH_ATTRS_INDEX_17 = 17;
  public static final int ELEVENTH_ATTRS_INDEX_12 = 12;
  public static final int NINETEENTH_ATTRS_INDEX_13 = 13;
  public static final int TWENTY_SEVENTH_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_14 = 14;
  public static final int THIRTY_NINTH_ATTRS_INDEX_23 = 23;
  public static final int THIRD_ATTRS_INDEX_2 = 2;
  public static final int SEVENTH_ATTRS_INDEX_18 = 18;
  public static final int ELEVENTH_ATTRS_INDEX_13 = 13;
  public static final int NINETEENTH_ATTRS_INDEX_14 = 14;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_15 = 15;
  public static final int THIRTY_NINTH_ATTRS_INDEX_24 = 24;
  public static final int THIRD_ATTRS_INDEX_3 = 3;
  public static final int SEVENTH_ATTRS_INDEX_19 = 19;
  public static final int ELEVENTH_ATTRS_INDEX_14 = 14;
  public static final int NINETEENTH_ATTRS_INDEX_15 = 15;
  /**
   * TWENTY_EIGHTH_ATTRS[0] reads 16842804, the same first id as SEVENTH_ATTRS and FORTIETH_ATTRS.
   */
  public static final int TWENTY_EIGHTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_16 = 16;
  public static final int THIRTY_NINTH_ATTRS_INDEX_25 = 25;
  public static final int THIRD_ATTRS_INDEX_4 = 4;
  public static final int SEVENTH_ATTRS_INDEX_20 = 20;
  public static final int ELEVENTH_ATTRS_INDEX_15 = 15;
  public static final int NINETEENTH_ATTRS_INDEX_16 = 16;
  public static final int TWENTY_EIGHTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_17 = 17;
  public static final int THIRTY_NINTH_ATTRS_INDEX_26 = 26;
  public static final int THIRD_ATTRS_INDEX_5 = 5;
  public static final int SEVENTH_ATTRS_INDEX_21 = 21;
  /**
   * ELEVENTH_ATTRS has seventeen entries, so position 16 is its last and reads 2130904041.
   */
  public static final int ELEVENTH_ATTRS_INDEX_16 = 16;
  /**
   * NINETEENTH_ATTRS[19] is 2130903924. Position 18 holds 2130903881 and position 20 holds
   * 2130903925.
   */
  public static final int NINETEENTH_ATTRS_INDEX_19 = 19;
  public static final int TWENTY_EIGHTH_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_18 = 18;
  public static final int THIRTY_NINTH_ATTRS_INDEX_27 = 27;
  public static final int THIRD_ATTRS_INDEX_6 = 6;
  public static final int SEVENTH_ATTRS_INDEX_22 = 22;
  public static final int NINETEENTH_ATTRS_INDEX_20 = 20;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_19 = 19;
  public static final int THIRTY_NINTH_ATTRS_INDEX_28 = 28;
  public static final int SEVENTH_ATTRS_INDEX_23 = 23;
  public static final int TWELFTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTY_NINTH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_20 = 20;
  public static final int THIRTY_NINTH_ATTRS_INDEX_29 = 29;
  public static final int FOURTH_ATTRS_INDEX_0 = 0;
  public static final int SEVENTH_ATTRS_INDEX_24 = 24;
  public static final int TWELFTH_ATTRS_INDEX_1 = 1;
  public static final int TWENTIETH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_21 = 21;
  public static final int THIRTY_NINTH_ATTRS_INDEX_30 = 30;
  public static final int FOURTH_ATTRS_INDEX_1 = 1;
  public static final int SEVENTH_ATTRS_INDEX_25 = 25;
  public static final int TWENTIETH_ATTRS_INDEX_1 = 1;
  /**
   * THIRTIETH_ATTRS holds only 2130903726, which TENTH_ATTRS has at position 1.
   */
  public static final int THIRTIETH_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_22 = 22;
  public static final int THIRTY_NINTH_ATTRS_INDEX_31 = 31;
  public static final int FOURTH_ATTRS_INDEX_2 = 2;
  public static final int SEVENTH_ATTRS_INDEX_26 = 26;
  public static final int THIRTEENTH_ATTRS_INDEX_0 = 0;
  public static final int TWENTIETH_ATTRS_INDEX_2 = 2;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_23 = 23;
  public static final int THIRTY_NINTH_ATTRS_INDEX_32 = 32;
  public static final int FOURTH_ATTRS_INDEX_3 = 3;
  public static final int SEVENTH_ATTRS_INDEX_27 = 27;
  public static final int THIRTEENTH_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_FIRST_ATTRS_INDEX_0 = 0;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_24 = 24;
  public static final int THIRTY_NINTH_ATTRS_INDEX_33 = 33;
  public static final int FOURTH_ATTRS_INDEX_4 = 4;
  public static final int SEVENTH_ATTRS_INDEX_28 = 28;
  /**
   * TWENTY_FIRST_ATTRS[1] is 2130903394, the first of four consecutive ids that fill positions 1
   * to 4.
   */
  public static final int TWENTY_FIRST_ATTRS_INDEX_1 = 1;
  public static final int THIRTY_SIXTH_ATTRS_INDEX_25 = 25;
  public static final int THIRTY_NINTH_ATTRS_INDEX_34 = 34;
  /**
   * Each of the forty arrays lists its ids in ascending numeric order, so any ids below 2130903000
   * come before the larger ones. Adding or removing an id shifts every later position. Each index
   * constant of that set that points past the change must then be renumbered to match.
   */
  public static final int[] FIRST_ATTRS = {16842964, 16843919, 16844096, 2130903437, 2130903458, 2130903676, 2130903677, 2130903922};
  public static final int[] SECOND_ATTRS = {2130903674, 2130903675};
  public static final int[] THIRD_ATTRS = {2130903101, 2130903111, 2130903113, 2130903551, 2130903734, 2130903790, 2130904083};
  /**
   * Twelve entries, so FOURTH_ATTRS_INDEX_0 through FOURTH_ATTRS_INDEX_11 cover positions 0 to 11.
   */
  public static final int[] FOURTH_ATTRS = {2130903109, 2130903437, 2130903576, 2130903579, 2130903581, 2130903582, 2130903585, 2130903597, 2130903598, 2130903599, 2130903605, 2130903759};
  public static final int[] FIFTH_ATTRS = {16843840, 2130903109, 2130903120, 2130903121, 2130903122, 2130903123, 2130903124, 2130903126, 2130903127, 2130903128, 2130903527, 2130903878, 2130903881};
  public static final int[] SIXTH_ATTRS = {16843071, 16843072, 2130903170, 2130903171, 2130903172, 2130903174, 2130903175, 2130903176, 2130903321, 2130903322, 2130903324, 2130903325, 2130903327};
  /**
   * Forty-two entries, so valid positions run from 0 to 41, and SEVENTH_ATTRS[41] reads
   * 2130904001.
   */
  public static final int[] SEVENTH_ATTRS = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903230, 2130903231, 2130903234, 2130903235, 2130903237, 2130903238, 2130903239, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903252, 2130903253, 2130903254, 2130903256, 2130903267, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903448, 2130903542, 2130903554, 2130903558, 2130903856, 2130903878, 2130903881, 2130903887, 2130903997, 2130904001};
  public static final int[] EIGHTH_ATTRS = {2130903229, 2130903248, 2130903249, 2130903250, 2130903875, 2130903893, 2130903894};
  public static final int[] NINTH_ATTRS = {2130903263, 2130903266};
  public static final int[] TENTH_ATTRS = {2130903264, 2130903726, 2130903876};
  public static final int[] ELEVENTH_ATTRS = {2130903278, 2130903279, 2130903328, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903737, 2130903861, 2130903863, 2130903923, 2130904030, 2130904031, 2130904041};
  public static final int[] TWELFTH_ATTRS = {2130903618, 2130903619};
  public static final int[] THIRTEENTH_ATTRS = {2130903118, 2130903119};
  /**
   * Seventeen entries, positions 0 to 16.
   */
  public static final int[] FOURTEENTH_ATTRS = {16842766, 2130903109, 2130903110, 2130903130, 2130903437, 2130903448, 2130903481, 2130903482, 2130903542, 2130903552, 2130903736, 2130903835, 2130903856, 2130903878, 2130903881, 2130903887, 2130904079};
  public static final int[] FIFTEENTH_ATTRS = {2130903118};
  public static final int[] SIXTEENTH_ATTRS = {2130903593, 2130903681};
  public static final int[] SEVENTEENTH_ATTRS = {16843017, 16843264, 2130903524};
  public static final int[] EIGHTEENTH_ATTRS = {16843296};
  /**
   * Twenty-one entries, positions 0 to 20. The five ids below 2130903000 fill positions 0 to 5, so
   * NINETEENTH_ATTRS[6] is 2130903109.
   */
  public static final int[] NINETEENTH_ATTRS = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903109, 2130903110, 2130903337, 2130903437, 2130903553, 2130903555, 2130903556, 2130903557, 2130903559, 2130903560, 2130903856, 2130903878, 2130903881, 2130903924, 2130903925};
  public static final int[] TWENTIETH_ATTRS = {2130903228, 2130903875, 2130903894};
  public static final int[] TWENTY_FIRST_ATTRS = {16843277, 2130903394, 2130903395, 2130903396, 2130903397, 2130903789, 2130903846, 2130904106, 2130904107, 2130904108};
  public static final int[] TWENTY_SECOND_ATTRS = {16843191, 16843192, 16843193, 16843194, 2130903577, 2130903586, 2130903587, 2130903594, 2130903595, 2130903599};
  public static final int[] TWENTY_THIRD_ATTRS = {16843237, 2130903173, 2130903230, 2130903232, 2130903233, 2130903234, 2130903856, 2130903878, 2130903881, 2130903917, 2130903924, 2130903925};
  public static final int[] TWENTY_FOURTH_ATTRS = {2130903161, 2130904080};
  /**
   * Holds the same two ids as TWENTY_FOURTH_ATTRS, but its own initializer creates a separate
   * array object. Writing into one leaves the other unchanged, and comparing them with == is
   * false.
   */
  public static final int[] TWENTY_FIFTH_ATTRS = {2130903161, 2130904080};
  public static final int[] TWENTY_SIXTH_ATTRS = {2130903878, 2130903881};
  public static final int[] TWENTY_SEVENTH_ATTRS = {16843958, 16844159, 2130903680};
  public static final int[] TWENTY_EIGHTH_ATTRS = {16842804, 16844159, 2130903680};
  public static final int[] TWENTY_NINTH_ATTRS = {2130903785};
  public static final int[] THIRTIETH_ATTRS = {2130903726};
  public static final int[] THIRTY_FIRST_ATTRS = {2130903125};
  /**
   * Ten ids: 2130903332 to 2130903336, then 2130903338 to 2130903342. Position 5 therefore holds
   * 2130903338, and a position cannot be found by subtracting the first id.
   */
  public static final int[] THIRTY_SECOND_ATTRS = {2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342};
  public static final int[] THIRTY_THIRD_ATTRS = {16843039, 2130903072, 2130903086, 2130903106, 2130903109, 2130903110, 2130903437, 2130903732};
  public static final int[] THIRTY_FOURTH_ATTRS = {2130904080};
  public static final int[] THIRTY_FIFTH_ATTRS = {16842754, 16842994, 16843087};
  /**
   * Twenty-six entries. Positions 0 to 22 run from 2130903941 to 2130903963, then the ids jump to
   * 2130903965. So index 23 reads 2130903965, not 2130903941 + 23 = 2130903964, and index 25 reads
   * 2130903967.
   */
  public static final int[] THIRTY_SIXTH_ATTRS = {2130903941, 2130903942, 2130903943, 2130903944, 2130903945, 2130903946, 2130903947, 2130903948, 2130903949, 2130903950, 2130903951, 2130903952, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957, 2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903963, 2130903965, 2130903966, 2130903967};
  /**
   * Sixteen entries, positions 0 to 15. The twelve ids below 2130903000 occupy positions 0 to 11,
   * so THIRTY_SEVENTH_ATTRS[12] is 2130903514.
   */
  public static final int[] THIRTY_SEVENTH_ATTRS = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903514, 2130903522, 2130903972, 2130904000};
  public static final int[] THIRTY_EIGHTH_ATTRS = {2130903998};
  /**
   * Sixty-three entries, so the largest valid position is 62, which reads 2130903934. Positions 53
   * and 54 hold 2130903878 and 2130903881.
   */
  public static final int[] THIRTY_NINTH_ATTRS = {16842766, 16842906, 16843088, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903456, 2130903459, 2130903537, 2130903538, 2130903539, 2130903540, 2130903545, 2130903546, 2130903547, 2130903548, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903823, 2130903824, 2130903825, 2130903831, 2130903832, 2130903833, 2130903878, 2130903881, 2130903909, 2130903910, 2130903911, 2130903912, 2130903913, 2130903932, 2130903933, 2130903934};
  /**
   * Three ids, with 16842804 first, as in SEVENTH_ATTRS and TWENTY_EIGHTH_ATTRS. Positions 1 and 2
   * hold 2130903446 and 2130903447.
   */
  public static final int[] FORTIETH_ATTRS = {16842804, 2130903446, 2130903447};
}
