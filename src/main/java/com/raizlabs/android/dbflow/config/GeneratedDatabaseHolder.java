/*
 * Builds the DbFlow registry for the app: one DatabaseDefinition named and versioned from
 * AppDatabase, with a model adapter for each of its seven tables, plus a converter that lets Date
 * fields be stored.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

import net.zenvalix.coil.localdb.AppDatabase;
import net.zenvalix.coil.localdb.entity.AccountData_Table;
import net.zenvalix.coil.localdb.entity.CommonTag_Table;
import net.zenvalix.coil.localdb.entity.SearchHistoryData_Table;
import net.zenvalix.coil.localdb.entity.SearchTagHistoryData_Table;
import net.zenvalix.coil.localdb.entity.SearchUserHistoryData_Table;
import net.zenvalix.coil.localdb.entity.SubscribedTagListData_Table;
import net.zenvalix.coil.server.model.UserInfo_Table;

/**
 * This is generated code. Please do not modify
 * Loaded by FlowManager.init: the Date converter, then the tables of AppDatabase.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // The Date converter goes into the holder's map before any table adapter is built, and every
    // adapter except SubscribedTagListData_Table receives this holder in its constructor.
    typeConverters.put(Date.class, new DateConverter());
    DatabaseDefinition appDatabase = new DatabaseDefinition(AppDatabase.NAME, AppDatabase.VERSION);
    // Each addModelAdapter call hands over the new adapter together with this holder.
    appDatabase.addModelAdapter(new AccountData_Table(this, appDatabase), this);
    appDatabase.addModelAdapter(new CommonTag_Table(this, appDatabase), this);
    appDatabase.addModelAdapter(new SearchHistoryData_Table(this, appDatabase), this);
    appDatabase.addModelAdapter(new SearchTagHistoryData_Table(this, appDatabase), this);
    appDatabase.addModelAdapter(new SearchUserHistoryData_Table(this, appDatabase), this);
    appDatabase.addModelAdapter(new SubscribedTagListData_Table(appDatabase), this);
    appDatabase.addModelAdapter(new UserInfo_Table(this, appDatabase), this);
  }
}
