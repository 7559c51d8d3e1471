package com.wellebex.common.utils;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The trading sites on offer: the addresses of the parameters site_cm, site_ct and site_un.
 */
public class SiteOffer {

    private static final SiteOffer instance = new SiteOffer();

    public static SiteOffer getInstance() {
        return instance;
    }

    private List<String> sites() {
        List<String> sites = new ArrayList<>();
        for (String key : new String[]{"site_cm", "site_ct", "site_un"}) {
            for (String site : Tool.parseSite(WinnerApplication.getInstance().getParamConfig().getString(key)).split(",")) {
                if (!Tool.isEmpty(site) && !sites.contains(site)) {
                    sites.add(site);
                }
            }
        }
        return sites;
    }

    /** The index-th site on offer, or "" when there is none. */
    public String getSite(int index) {
        List<String> sites = sites();
        return index < sites.size() ? sites.get(index) : "";
    }

    /** The first site on offer from the index on that is the first address of the given sites, or "". */
    public String findSite(String site, int index) {
        String first = Tool.parseSite(site).split(",")[0];
        List<String> sites = sites();
        return sites.indexOf(first) >= index ? first : "";
    }
}
