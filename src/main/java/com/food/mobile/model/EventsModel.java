package com.food.mobile.model;

import java.util.ArrayList;

import org.json.JSONArray;

//model class for a batch of tracked events and the ids of their rows
public class EventsModel {

    private JSONArray eventsArray;
    private ArrayList<String> ids;

    public JSONArray getEventsArray() {
        return eventsArray;
    }

    public void setEventsArray(JSONArray eventsArray) {
        this.eventsArray = eventsArray;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }
}
