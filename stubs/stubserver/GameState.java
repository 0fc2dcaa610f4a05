/*
 * Stand-in for the game's server (not the real service): the per-token state and the rules its
 * answers are computed by. GameServer does the HTTP part.
 */
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GameState {
    static final String IDIOM = "idiom_master", PUZZLE = "puzzle", GUESS = "guess_song_name", DDZ = "doudizhu";
    /** Cups a passed level gives, per game type. */
    static final Map<String, Integer> LEVEL_CUPS = Map.of(IDIOM, 10, PUZZLE, 5, GUESS, 7, DDZ, 0);
    /** A piece can be collected on the glory road once the current cups reach this. */
    static final int CUPS_PER_CHIP = 100;
    /** id, title, pieces needed. */
    static final String[][] PRIZES = {{"prize_1", "华为P40手机", "10"}, {"prize_2", "蓝牙耳机", "6"}, {"prize_3", "话费10元", "3"}};
    /** Guess-song questions: song, the four options, the key of the right one. */
    static final String[][] SONGS = {
            {"茉莉花", "茉莉花", "月亮代表我的心", "甜蜜蜜", "童年", "1"},
            {"甜蜜蜜", "朋友", "后来", "甜蜜蜜", "小城故事", "3"},
            {"童年", "同桌的你", "外婆的澎湖湾", "光阴的故事", "童年", "4"}};
    /** Other players on the rankings, with the cups they hold in every game type. */
    static final Object[][] BOTS = {{"成语达人", 260}, {"猜歌小王子", 180}, {"快乐星球", 120}, {"清风明月", 70}, {"小小玩家", 30}, {"路人甲", 10}};

    static final class User {
        String nickName, picture;
        int curCups, totalCups;
        final Map<String, Integer> typeCups = new HashMap<>();
        final Map<String, Set<Integer>> passed = new HashMap<>();
        final Set<String> doubled = new HashSet<>();
        final Set<Integer> redPackets = new HashSet<>();
        final Map<String, Integer> pieces = new HashMap<>();
        final List<String> redeemed = new ArrayList<>();
        final Set<LocalDate> signDays = new HashSet<>();
        LocalDate cycleStart, doubledDay;
        final List<Integer> cupsPath = new ArrayList<>();

        Set<Integer> passed(String type) {
            return passed.computeIfAbsent(type, k -> new HashSet<>());
        }
    }

    private final String baseUrl;
    private final Map<String, User> users = new LinkedHashMap<>();

    GameState(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    String img(String name) {
        return baseUrl + "/res/img/" + name + ".png";
    }

    synchronized User user(String token) {
        return users.computeIfAbsent(token, k -> {
            User u = new User();
            u.nickName = "玩家" + k.substring(0, Math.min(4, k.length()));
            u.picture = img("avatar");
            return u;
        });
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- cups, levels, rankings

    private int cupsOf(User u, String type) {
        return type == null ? u.totalCups : u.typeCups.getOrDefault(type, 0);
    }

    private void addCups(User u, String type, int cups) {
        u.curCups += cups;
        u.totalCups += cups;
        u.typeCups.merge(type, cups, Integer::sum);
        u.cupsPath.add(u.curCups);
    }

    /** Rank by cups in one game type (null: all types); equal cups share a rank. */
    int rank(User u, String type) {
        int mine = cupsOf(u, type), rank = 1;
        for (User o : users.values()) if (cupsOf(o, type) > mine) rank++;
        for (Object[] bot : BOTS) if ((int) bot[1] > mine) rank++;
        return rank;
    }

    Map<String, Object> userInfo(User u, String type) {
        return map("cups", cupsOf(u, type), "rank", rank(u, type), "profile_picture", u.picture, "nick_name", u.nickName);
    }

    synchronized Map<String, Object> ranking(User self, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User o : users.values()) rows.add(userInfo(o, type));
        for (Object[] bot : BOTS) {
            int cups = (int) bot[1], rank = 1;
            for (User o : users.values()) if (cupsOf(o, type) > cups) rank++;
            for (Object[] b : BOTS) if ((int) b[1] > cups) rank++;
            rows.add(map("cups", cups, "rank", rank, "profile_picture", img("avatar"), "nick_name", bot[0]));
        }
        rows.sort((a, b) -> (int) a.get("rank") - (int) b.get("rank"));
        return map("list", rows, "self", userInfo(self, type));
    }

    /** total_cups is the glory road's next target: the cups the next piece needs. */
    Map<String, Object> cupsInfo(User u, boolean ok, int cups) {
        return map("is_ok", ok, "cups", cups, "cur_cups", u.curCups, "total_cups", (u.curCups / CUPS_PER_CHIP + 1) * CUPS_PER_CHIP,
                "can_get_chips", u.curCups >= CUPS_PER_CHIP);
    }

    /** upload_fight: the first pass of a level adds the type's level cups; a repeat adds none. */
    synchronized Map<String, Object> passLevel(User u, String type, int level) {
        int rankBefore = rank(u, type), totalBefore = rank(u, null), cups = 0;
        if (u.passed(type).add(level)) {
            cups = LEVEL_CUPS.getOrDefault(type, 0);
            addCups(u, type, cups);
        }
        Map<String, Object> m = cupsInfo(u, true, cups);
        int curRank = rank(u, type), totalRank = rank(u, null);
        m.put("rank_info", map("cur_rank", curRank, "cur_rank_diff", rankBefore - curRank,
                "total_rank", totalRank, "total_rank_diff", totalBefore - totalRank));
        return m;
    }

    /** extra_cups: once per passed level, the level's cups again. */
    synchronized Map<String, Object> doubleCups(User u, String type, int level) {
        if (!u.passed(type).contains(level) || !u.doubled.add(type + "_" + level)) return map("is_ok", false, "cups", 0);
        int cups = LEVEL_CUPS.getOrDefault(type, 0);
        addCups(u, type, cups);
        return map("is_ok", true, "cups", cups);
    }

    /** cups (end of a card game): the cups the game reports are added. */
    synchronized Map<String, Object> endGame(User u, String type, int cups) {
        addCups(u, type, cups);
        return cupsInfo(u, true, cups);
    }

    synchronized Map<String, Object> cupsPath(User u, int page) {
        int from = Math.min(page * 10, u.cupsPath.size()), to = Math.min(from + 10, u.cupsPath.size());
        return map("cups_list", new ArrayList<>(u.cupsPath.subList(from, to)), "has_more", to < u.cupsPath.size());
    }

    synchronized Map<String, Object> gameList(User u, boolean matched) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(game(IDIOM, "成语闯关", false));
        list.add(game(PUZZLE, "拼图大师", false));
        list.add(game(GUESS, "乐斗猜歌名", u.passed(GUESS).size() >= SONGS.length));
        if (matched) list.add(game(DDZ, "欢乐斗地主", false));
        Map<String, Object> soon = game("coming_soon", "敬请期待", false);
        soon.put("is_coming_soon", true);
        list.add(soon);
        return map("game_list", list);
    }

    private Map<String, Object> game(String code, String name, boolean allPassed) {
        return map("cups", LEVEL_CUPS.getOrDefault(code, 0), "code", code, "image_url", img(code), "name", name,
                "is_coming_soon", false, "is_all_passed", allPassed);
    }

    // ---- guess song

    /** The first question not yet passed, or an empty result once all are passed. */
    synchronized Map<String, Object> nextSong(User u) {
        for (int i = 0; i < SONGS.length; i++) {
            if (u.passed(GUESS).contains(i + 1)) continue;
            String[] s = SONGS[i];
            return map("question", "听歌曲片段，选出正确的歌名", "answer", map("1", s[1], "2", s[2], "3", s[3], "4", s[4]),
                    "true_answer", s[5], "song_name", s[0], "fight", i + 1);
        }
        return map();
    }

    Map<String, Object> searchRing(String text) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < SONGS.length; i++) {
            if (SONGS[i][0].equals(text)) data.add(map("url", baseUrl + "/res/song/" + (i + 1) + ".mp3"));
        }
        return map("result", map("data", data));
    }

    // ---- prizes and pieces

    private String[] prize(String id) {
        for (String[] p : PRIZES) if (p[0].equals(id)) return p;
        return null;
    }

    Map<String, Object> prizeInfo(User u, String[] p) {
        int count = u.pieces.getOrDefault(p[0], 0), total = Integer.parseInt(p[2]);
        int status = u.redeemed.contains(p[0]) ? 2 : count >= total ? 1 : 0;
        return map("prize_id", p[0], "title", p[1], "img_url", img(p[0]), "count", count, "total_count", total, "status", status);
    }

    synchronized Map<String, Object> prizeList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : PRIZES) list.add(prizeInfo(u, p));
        return map("list", list);
    }

    synchronized Map<String, Object> history(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : u.redeemed) list.add(prizeInfo(u, prize(id)));
        return map("list", list);
    }

    synchronized Map<String, Object> redeem(User u, String id) {
        String[] p = prize(id);
        if (p == null) return map("is_ok", false, "reason", "奖品不存在");
        int need = Integer.parseInt(p[2]);
        if (u.redeemed.contains(id)) return map("is_ok", false, "reason", "奖品已兑换");
        if (u.pieces.getOrDefault(id, 0) < need) return map("is_ok", false, "reason", "碎片不足");
        u.pieces.merge(id, -need, Integer::sum);
        u.redeemed.add(id);
        return map("is_ok", true);
    }

    private Map<String, Object> award(User u, String[] p) {
        u.pieces.merge(p[0], 1, Integer::sum);
        return map("award_chips", List.of(map("prize_id", p[0], "title", p[1], "win_url", img(p[0]))));
    }

    private static Map<String, Object> noReward(String reason) {
        return map("award_chips", List.of(), "reason", reason);
    }

    // ---- sign-in: a week of 7 days from the first day the user saw the list

    private int currentDay(User u, LocalDate today) {
        if (u.cycleStart == null) u.cycleStart = today;
        return (int) Math.floorMod(ChronoUnit.DAYS.between(u.cycleStart, today), 7L) + 1;
    }

    private static String[] prizeOfDay(int day) {
        return PRIZES[(day - 1) % PRIZES.length];
    }

    synchronized Map<String, Object> signList(User u) {
        LocalDate today = LocalDate.now();
        int current = currentDay(u, today);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            LocalDate date = today.plusDays(day - current);
            boolean finished = u.signDays.contains(date), fix = day == 7;
            days.add(map("day", day, "is_finished", finished, "is_skip", !finished && date.isBefore(today),
                    "is_fix_prize", fix, "prize_info", fix ? prizeInfo(u, prizeOfDay(day)) : null));
        }
        return map("current_day", current, "sign_list", days);
    }

    /** award_chips by type: signin, signin_double (once after signin), fight_v3_mix_phone (once per level). */
    synchronized Map<String, Object> awardChips(User u, String type, int fight) {
        LocalDate today = LocalDate.now();
        String[] p = prizeOfDay(currentDay(u, today));
        switch (type) {
            case "signin":
                if (!u.signDays.add(today)) return noReward("今天已经签到过了，明天再来吧");
                return award(u, p);
            case "signin_double":
                if (!u.signDays.contains(today)) return noReward("请先签到");
                if (today.equals(u.doubledDay)) return noReward("今天的双倍奖励已经领取过了");
                u.doubledDay = today;
                return award(u, p);
            case "fight_v3_mix_phone":
                if (!u.redPackets.add(fight)) return noReward("这一关的红包已经领取过了");
                return award(u, PRIZES[Math.floorMod(fight, PRIZES.length)]);
            default:
                return null;
        }
    }
}
