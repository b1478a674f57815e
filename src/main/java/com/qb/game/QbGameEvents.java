/*
 * Event codes the game passes to QbGameSdk.logEvent, which sends each one to the analytics
 * platforms as "ev_" plus its code and treats a few codes specially. An event is only a wrapper
 * around one int, so two instances with the same code are interchangeable. The codes are grouped
 * by their leading digits: 1xxxx for app start, 8xxxx for ad shows and clicks, 6xxxx for game
 * events, 9xxxx for rp shows, 7xxxx for rp clicks and 3xxxx for battle results.
 */
package com.qb.game;

public class QbGameEvents {

    /**
     * Package-private because only QbGameSdk.init logs it, once per init call.
     */
    static final QbGameEvents APP_INIT = QbGameEvents.of(10001);


    public static final QbGameEvents AD_SHOW_FV = QbGameEvents.of(80001);
    public static final QbGameEvents AD_SHOW_RV = QbGameEvents.of(80002);
    public static final QbGameEvents AD_SHOW_INT = QbGameEvents.of(80003);
    public static final QbGameEvents AD_SHOW_NATIVE = QbGameEvents.of(80004);

    public static final QbGameEvents AD_CLICK_FV = QbGameEvents.of(81001);
    public static final QbGameEvents AD_CLICK_RV = QbGameEvents.of(81002);
    public static final QbGameEvents AD_CLICK_INT = QbGameEvents.of(81003);
    public static final QbGameEvents AD_CLICK_NATIVE = QbGameEvents.of(81004);


    public static final QbGameEvents GAME_START = QbGameEvents.of(60001);
    public static final QbGameEvents GAME_ROW_CLEAR = QbGameEvents.of(60002);
    public static final QbGameEvents GAME_FAILED = QbGameEvents.of(60003);
    public static final QbGameEvents GAME_RESTART = QbGameEvents.of(60004);
    public static final QbGameEvents GAME_ITEM_USE = QbGameEvents.of(60005);
    public static final QbGameEvents GAME_PAUSE = QbGameEvents.of(60006);

    public static final QbGameEvents RP_SHOW_OPEN = QbGameEvents.of(90001);
    public static final QbGameEvents RP_SHOW_QUERY_REWARD = QbGameEvents.of(90002);
    public static final QbGameEvents RP_SHOW_PERFORM_REWARD = QbGameEvents.of(90003);
    public static final QbGameEvents RP_SHOW_WITHDRAW = QbGameEvents.of(90004);
    public static final QbGameEvents RP_SHOW_WITHDRAW_HISTORY = QbGameEvents.of(90005);

    public static final QbGameEvents RP_SHOW_BATTLE_LIST_1 = QbGameEvents.of(90006);
    public static final QbGameEvents RP_SHOW_BATTLE_LIST_2 = QbGameEvents.of(90007);
    public static final QbGameEvents RP_SHOW_BATTLE_LIST_3 = QbGameEvents.of(90008);
    public static final QbGameEvents RP_SHOW_BATTLE_VIEW = QbGameEvents.of(90009);


    public static final QbGameEvents RP_CLICK_OPEN = QbGameEvents.of(70001);
    public static final QbGameEvents RP_CLICK_PERFORM_REWARD = QbGameEvents.of(70002);
    public static final QbGameEvents RP_CLICK_CONTINUE = QbGameEvents.of(70003);

    public static final QbGameEvents RP_CLICK_WITHDRAW_SUBMIT = QbGameEvents.of(70004);

    public static final QbGameEvents RP_CLICK_BATTLE_ADD = QbGameEvents.of(70005);
    public static final QbGameEvents RP_CLICK_BATTLE_REFRESH = QbGameEvents.of(70006);
    public static final QbGameEvents RP_CLICK_BATTLE_RESULT = QbGameEvents.of(70007);

    public static final QbGameEvents RP_CLICK_RP_ENTRY = QbGameEvents.of(70008);
    public static final QbGameEvents RP_CLICK_RP_FLY = QbGameEvents.of(70009);
    public static final QbGameEvents RP_CLICK_BATTLE_ENTRY = QbGameEvents.of(70010);

    public static final QbGameEvents RP_BATTLE_SUCCEED = QbGameEvents.of(30001);
    public static final QbGameEvents RP_BATTLE_FAILED = QbGameEvents.of(30002);
    public static final QbGameEvents RP_BATTLE_TRIGGER_FAILED = QbGameEvents.of(30003);


    /**
     * The only state. equals and hashCode depend on it alone, so instances can serve as map keys
     * or set members.
     */
    private final int type;

    private QbGameEvents(int type) {
        this.type = type;
    }

    /**
     * Each call makes a new instance, so code must compare events with equals or getType rather
     * than ==; logEvent compares getType values.
     */
    public static QbGameEvents of(int type) {
        return new QbGameEvents(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check makes any subclass instance unequal even when its code matches.
        if (o == null || QbGameEvents.class != o.getClass()) {
            return false;
        }
        QbGameEvents that = (QbGameEvents) o;
        return type == that.type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // The sign bit is forced on, so every hash is negative; for code 80001 the hash is
        // 0x80000000 | 80001. Equal codes still give equal hashes, which is all equals requires.
        return 0x80000000 | type;
    }

    @Override
    public String toString() {
        return "QbGameEvents{" +
                "type=" + type +
                '}';
    }
}
