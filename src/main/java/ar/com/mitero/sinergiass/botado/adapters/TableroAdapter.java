/*
 * Feeds the board list with reservations for one nave, date and estado, colouring each row by its
 * launch state, and lets the user narrow the rows by text. loadList fills the shown list and the
 * unfiltered originalList from one query and records primero, the first Activa reservation.
 * getView binds fields into row_item_tablero and picks the state text and background from the
 * status and primero. ReservationFilter rebuilds list from originalList and triggers a redraw.
 * Count, item and id lookups read the list currently shown.
 */
package ar.com.mitero.sinergiass.botado.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import ar.com.mitero.sinergiass.botado.R;
import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;
import ar.com.mitero.sinergiass.botado.helpers.DateFormater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adaptador para el tablero.
 * De las reservaciones muestra el estado Botado, Botando (la primera en estado Activa) y En Espera
 * Filtra por nombre, matrícula y motor
 */
public class TableroAdapter extends BaseAdapter{
    /**
     * Taken from the context of the first parent that asks, so each screen's adapter inflates
     * with that screen.
     */
    private LayoutInflater inflater = null;
    /**
     * One filter per adapter; as an inner class it reads and replaces this adapter's list fields.
     */
    private Filter filter = new ReservationFilter();
    /**
     * Rows currently shown; the filter replaces this list as a whole.
     */
    private List<ReservationEntity> list;
    /**
     * Full query result, so that each filter pass starts from all reservations and not from the
     * previous pass's output.
     */
    private List<ReservationEntity> originalList;
    /**
     * The first ESTADO_ACTIVA reservation of the full query, the one shown as being launched. It
     * is set only in loadList and is not recomputed when the rows are filtered.
     */
    private ReservationEntity primero;
    /**
     * When true rows show the sail date, otherwise the arrival date.
     */
    private boolean muestraSalida;

    public TableroAdapter(int nave_id, Calendar fecha, String estado, boolean mostrarSalida){
        muestraSalida = mostrarSalida;
        loadList(nave_id, fecha, estado);
    }

    /**
     * Only the first Activa match is kept, so statuses Botado, Activa A, Activa B give primero A.
     * Both list fields start as the same list object.
     */
    private void loadList(int nave_id, Calendar fecha, String estado){
        list = new ReservationDBM().get(nave_id, fecha, estado);
        primero = null;
        // Averiguar cual es la primera de la lista en estado Activa
        for (ReservationEntity r : list){
            if(primero == null){
                if(r.getStatus().equals(ReservationDBM.ESTADO_ACTIVA)){
                    primero = r;
                }
            }
        }
        originalList = list;
    }

    @Override
    public int getCount() {
        // Reports 0 rows when no list has been set.
        return (list == null)? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (inflater == null) {
            // Fetched once from the first parent's context and reused for every later row.
            inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Recycled rows are reused as they are, and only new rows are inflated; attachToRoot is
        // false so that the list view adds the row itself.
        if (view == null) {
            try {
                if (inflater != null) {
                    view = inflater.inflate(R.layout.row_item_tablero, viewGroup, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ReservationEntity reserva = list.get(i);

        // Nombre de la embarcación
        TextView tvEmbarcacion = view.findViewById(R.id.row_item_reservas_embarcacion);
        if (tvEmbarcacion != null) {
            tvEmbarcacion.setText(reserva.getShip_name());
        }

        // Fecha
        TextView tvFecha = view.findViewById(R.id.row_item_reservas_fecha);
        if (tvFecha != null) {
            // Both branches use the shared timeFormat; the flag only chooses the sail or the
            // arrival Calendar.
            if(muestraSalida){
                tvFecha.setText(DateFormater.timeFormat.format(reserva.getSail_date().getTime()));
            }
            else {
                tvFecha.setText(DateFormater.timeFormat.format(reserva.getFecha_llegada().getTime()));
            }
        }

        // Código de cama
        TextView tvCama = view.findViewById(R.id.row_item_reservas_cama);
        if (tvCama != null) {
            tvCama.setText(String.format("%s", reserva.getBed_code()));
        }

        // Nave
        TextView tvNave = view.findViewById(R.id.row_item_reservas_nave);
        if (tvNave != null) {
            tvNave.setText(reserva.getShed_name());
        }

        // Matrícula
        TextView tvMatricula = view.findViewById(R.id.row_item_reservas_matricula);
        if (tvMatricula != null) {
            tvMatricula.setText(reserva.getPlate());
        }

        // Motor
        TextView tvMotor = view.findViewById(R.id.row_item_reservas_motor);
        if (tvMotor != null) {
            tvMotor.setText(reserva.getEngine_manufacturer());
        }

        // Potencia
        TextView tvPotencia = view.findViewById(R.id.row_item_reservas_potencia);
        if (tvPotencia != null) {
            tvPotencia.setText(String.format(Locale.getDefault(), "%d", reserva.getPower()));
        }

        // Estado
        TextView tvEstado = view.findViewById(R.id.row_item_reservas_estado);
        // Each status maps to a text and a colour. Botado shows the botado text on green. The
        // Activa row matching primero shows botando on yellow, and every other Activa row shows en
        // espera on light grey. For example, statuses Botado, Activa A, Activa B give green,
        // yellow and grey rows.
        if (reserva.getStatus().equals(ReservationDBM.ESTADO_BOTADO)) {
            tvEstado.setText(R.string.tablero_estado_botado);
            view.setBackgroundColor(Color.GREEN);
        }
        else if(reserva.getStatus().equals(ReservationDBM.ESTADO_ACTIVA)){
            // At most one Activa row gets the Botando mark: the one matching primero, which is
            // taken from the full list and not from the filtered one.
            if(reserva.equals(primero)){
                if (tvEstado != null) {
                    tvEstado.setText(R.string.tablero_estado_botando);
                }
                view.setBackgroundColor(Color.YELLOW);
            }
            else {
                if (tvEstado != null) {
                    tvEstado.setText(R.string.tablero_estado_enespera);
                }
                view.setBackgroundColor(Color.LTGRAY);
            }
        }
        return view;
    }

    public Filter getFilter () {
        return filter;
    }

    public class ReservationFilter extends Filter {
        /**
         * Filter runs this on a worker thread, so it only builds results and leaves list alone
         * until publishResults.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Cuando no esta filtrando
            if(constraint.length() == 0) {
                results.values = originalList;
                results.count = originalList.size();
                return results;
            }

            // Cuando ya ingreso valores al filtro
            ArrayList<ReservationEntity> filterList = new ArrayList<>();
            // Matching is a case-insensitive substring search over ship name, plate and engine
            // manufacturer. For example, 'MER' becomes 'mer' and keeps a row whose engine
            // manufacturer is 'Mercury'.
            String nameFilter = constraint.toString().toLowerCase();
            for (int i=0; i<originalList.size(); i++) {
                ReservationEntity data = originalList.get(i);
                if (data.getShip_name().toLowerCase().contains(nameFilter)
                        | data.getPlate().toLowerCase().contains(nameFilter)
                        | data.getEngine_manufacturer().toLowerCase().contains(nameFilter)) {

                    filterList.add(data);
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the list view then calls getCount and getView again for the
            // new rows.
            list = (ArrayList<ReservationEntity>) results.values;
            notifyDataSetChanged();
        }
    }
}
