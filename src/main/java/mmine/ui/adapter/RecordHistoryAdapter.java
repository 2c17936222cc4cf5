/*
 * Lists medical record history entries, each row showing a date, content text and a nested
 * four-column grid of its attachments. updateRecord re-inserts an edited entry by medical time, so
 * a list kept newest first stays in that order; removeRecord drops one entry. Each row holder
 * creates its own AttachmentAdapter on first bind and reuses it when the row is rebound.
 */
package mmine.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import mmine.net.res.record.RecordDetailsRes;
import mmine.net.res.record.RecordVoRes;
import mmine.ui.view.UntouchRecycleView;

import modulebase.net.res.loading.AttaRes;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

/**
 * 病例历史记录列表适配器
 */

public class RecordHistoryAdapter extends BaseRecyclerAdapter<RecordVoRes> {

    private Activity activity;

    public RecordHistoryAdapter(Activity activity) {
        this.activity =activity;
    }

    /**
     * 更新病例到合适的位置
     */
    public void updateRecord(int pos,RecordVoRes updateData){
        // Removing first means the search below never compares the record with its old copy; pos
        // must be a valid index.
        list.remove(pos);
        // getMedicalTime must be non-null for the updated record and every remaining entry,
        // because getTime is called on each.
        long sdate = updateData.medicalHistory.getMedicalTime().getTime();
        int length = list.size();
        boolean added=false;
        // Inserts before the first entry with an equal or earlier time; e.g. remaining times 300,
        // 200, 100 and a new time of 200 stop at i=1 (200>=200), giving 300, 200(new), 200, 100.
        for (int i=0;i<length;i++){
            RecordVoRes recordVoRes = list.get(i);
            long edate = recordVoRes.medicalHistory.getMedicalTime().getTime();
            if(sdate>=edate){
                list.add(i,updateData);
                added=true;
                break;
            }
        }
        // No entry is equal or earlier, so the record is the oldest and goes last; this also
        // covers an empty list.
        if(!added){
            list.add(updateData);
        }
        // A removal and an insertion at different positions both happened, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public void removeRecord(int pos){
        list.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    protected RecordViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_record,parent,false);
        RecordViewHolder holder = new RecordViewHolder(v);
        return holder;
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { RecordViewHolder holder = (RecordViewHolder) baseHolder;
        RecordVoRes item = list.get(position);
        RecordDetailsRes bean = item.medicalHistory;

        // Shows only the date part of the medical time.
        String dateStr = DateUtil.format(bean.getMedicalTime(), DateUtil.DATE_FORMAT);
        holder.dateView.setText(dateStr);
        holder.contentView.setText(bean.medContent);

        // attaList may be null; setAttachments treats that as an empty list.
        holder.setAttachments(item.attaList);
    }

    class RecordViewHolder extends BaseHolder {
        private TextView dateView;
        private TextView contentView;
        private UntouchRecycleView attaRecycler;

        /**
         * Created on the first setAttachments call and kept for the holder's life.
         */
        private AttachmentAdapter attaAdapter;

        public RecordViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.date_tv);
            contentView = (TextView) itemView.findViewById(R.id.record_context_tv);
            attaRecycler = (UntouchRecycleView) itemView.findViewById(R.id.rv);
        }

        public void setAttachments(List<AttaRes> attas) {
            if (attaAdapter == null) {
                attaAdapter = new AttachmentAdapter(activity);
                // Four columns with vertical scrolling turned off, so the grid does not scroll on
                // its own inside the outer list.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 4){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                attaRecycler.setLayoutManager( layoutManager);
                attaRecycler.setAdapter(attaAdapter);
            }

            if (attas == null) {
                attas = new ArrayList<>();
            }

            // An empty list only hides the grid and skips setData, so the nested adapter keeps its
            // earlier items while hidden.
            if (attas.size() == 0) {
                attaRecycler.setVisibility(View.GONE);
            } else {
                attaAdapter.setData(attas);
                attaRecycler.setVisibility(View.VISIBLE);
            }
        }
    }
}
