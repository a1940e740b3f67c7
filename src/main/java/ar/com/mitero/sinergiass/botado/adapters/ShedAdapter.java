package ar.com.mitero.sinergiass.botado.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ar.com.mitero.sinergiass.botado.entities.ShedEntity;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ShedDBM;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter over the stored sheds. The row id is the shed id; the entry for all sheds has
 * id 0, which ReservationDBM.get takes as no shed filter.
 */
public class ShedAdapter extends BaseAdapter {
    private List<ShedEntity> list = new ArrayList<>();

    public ShedAdapter() {
        this(false);
    }

    public ShedAdapter(boolean todas) {
        if (todas) {
            list.add(new ShedEntity(0, "(Todas)"));
        }
        list.addAll(new ShedDBM().getAll());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list.get(i).getId();
    }

    /**
     * Position of the shed with that id, or -1 when it is not listed.
     */
    public int getPosition(int shedId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == shedId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_spinner_item, viewGroup, false);
        }
        ((TextView) view).setText(list.get(i).getName());
        return view;
    }
}
