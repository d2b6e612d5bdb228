package com.evrinor.widget;

/** A head count picked for a group date. */
class PersonNumSelectListener implements SelectPersonNumPop.OnSelectListener {

    private final LiveReleaseLXPop pop;

    PersonNumSelectListener(LiveReleaseLXPop pop) {
        this.pop = pop;
    }

    @Override
    public void onSelected(int number) {
        pop.peopleNumber = number;
        pop.tvPersonNum.setText(number + "人以内");
    }
}
