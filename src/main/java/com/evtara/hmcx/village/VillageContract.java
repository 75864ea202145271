package com.evtara.hmcx.village;

public interface VillageContract {
    interface Presenter {
        /**
         * pageIndex is the page number to fetch; refresh always passes 1.
         */
        void load(String projectId, String districtId, String agencyId,
                  String villageId, String queryKey, String finYear, int pageIndex);
    }

    interface View {
        void success(VillageModel model);

        void failure(String message);
    }
}
