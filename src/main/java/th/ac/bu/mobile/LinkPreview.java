/*
 * Shows a list of link previews for the http and https words found in a "body" argument.
 * onCreateView splits the body on spaces and, once per retained instance, appends each link to
 * links and a placeholder PreviewLinkModel to items at the same index. The RecyclerView adapter
 * binds each model and, for entries not yet loaded, starts a background TextCrawler fetch. Results
 * are posted to the main-thread handler, stored in the model, and the row is refreshed. Tapping a
 * row opens the original link.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import th.ac.bu.mobile.leocardz.LinkPreviewCallback;
import th.ac.bu.mobile.leocardz.SourceContent;
import th.ac.bu.mobile.leocardz.TextCrawler;
import th.ac.bu.ui.CustomTextView;

public class LinkPreview extends Fragment {
    private RecyclerView listViewLink;
    /**
     * The attached activity, set in onAttach and cleared in onDetach; used as the layout manager's
     * context.
     */
    private FragmentActivity listener;
    private Context mContenxt;
    private String body;
    /**
     * Bound to the main looper so crawler callbacks, which run on worker threads, can post model
     * and view updates back to the UI thread.
     */
    private Handler mainHandler;
    private LinkPreviewAdapter mAdapter;
    /**
     * links and items are appended together, so index i in one matches index i in the other; the
     * adapter reads both by position.
     */
    ArrayList<String> links = new ArrayList<>();
    final ArrayList<PreviewLinkModel> items = new ArrayList<PreviewLinkModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain this fragment for config changes
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Set only for Activity contexts, and the cast assumes that activity is a
        // FragmentActivity.
        if (context instanceof Activity){
            this.listener =(FragmentActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.fragment_link_preview, container, false);

        mContenxt = getActivity();
        mainHandler = new Handler(Looper.getMainLooper());

        try {
            Bundle bundle = getArguments();
            // A missing bundle or "body" key throws an exception by the isEmpty check at the
            // latest. The empty catch below swallows it, leaving both lists empty and the list
            // blank.
            String bodyText = bundle.getString("body");

            // A retained fragment keeps its lists when its view is made again, so they are filled once.
            if(!bodyText.isEmpty() && items.isEmpty()) {
                body = bodyText;
                String[] bodyArray = bodyText.split(" ");

                for (String word : bodyArray) {
                    if(word.startsWith("http://") || word.startsWith("https://")){
                        links.add(word);
                        items.add(new PreviewLinkModel(word, "", "", "", ""));
                    }
                }
            }
        }
        catch (Exception e){

        }

        return viewFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listViewLink = (RecyclerView) view.findViewById(R.id.listViewLink);
        listViewLink.setLayoutManager(new LinearLayoutManager(listener));
        listViewLink.setHasFixedSize(true);

        this.mAdapter = new LinkPreviewAdapter();
        listViewLink.setAdapter(this.mAdapter);
    }

    public class LinkPreviewViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView lblLine1;
        private CustomTextView lblLine2;
        private CustomTextView lblLine3;
        private ImageView imgThumbnail;

        public LinkPreviewViewHolder(View itemView) {
            super(itemView);

            lblLine1 = (CustomTextView) itemView.findViewById(R.id.lblLine1);
            lblLine2 = (CustomTextView) itemView.findViewById(R.id.lblLine2);
            lblLine3 = (CustomTextView) itemView.findViewById(R.id.lblLine3);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
        }

        /**
         * Fetches one preview on a new thread and binds it straight to this holder without
         * updating any model. It takes the first image URL, or "" if there is none, and posts the
         * bind to the main thread because views may only change there.
         */
        public void initAsync(final int position) {
            final String rawUrl = links.get(position);

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    TextCrawler ct = new TextCrawler();
                    ct.makePreview(new LinkPreviewCallback() {
                        @Override
                        public void onPos(SourceContent sc, boolean isNull) {
                            final String title = sc.getTitle();
                            final String url = sc.getUrl();
                            final String description = sc.getDescription();
                            final String imageUrl = sc.getImages().size() > 0 ? sc.getImages().get(0) : "";
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bindData(title, description, url, imageUrl);
                                }
                            });
                        }

                        @Override
                        public void onPre() {

                        }
                    }, rawUrl);
                }
            });
            t.start();
        }

        /**
         * Overwrites all three lines and reloads the thumbnail, centre-cropped, so a recycled row
         * shows only the data passed in last.
         */
        private void bindData(String title, String description, String url, String imageUrl) {
            this.lblLine1.setText(title);
            this.lblLine2.setText(description);
            this.lblLine3.setText(url);

            Glide.with(mContenxt)
                    .load(imageUrl)
                    .centerCrop()
                    .into(imgThumbnail);
            imgThumbnail.setClipToOutline(false);
        }
    }

    public class LinkPreviewAdapter  extends RecyclerView.Adapter<LinkPreviewViewHolder> {
        @Override
        public LinkPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType, so it can be
            // inflated directly.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new LinkPreviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LinkPreviewViewHolder holder, final int position) {
            final String rawUrl = links.get(position);
            PreviewLinkModel item = items.get(position);
            // An empty title shows the placeholder "Previewing"; the other fields stay empty until
            // the fetch completes.
            holder.bindData(item.title.isEmpty() ? "Previewing" : item.title, item.description, item.url, item.imageUrl);

            // Fetch the preview only once; the refresh below rebinds this item.
            if (!item.isLoadCompleted) {
                // Crawling runs off the main thread. Any exception it throws is dropped, so a
                // failed link keeps its placeholder and isLoadCompleted stays false.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            TextCrawler ct = new TextCrawler();
                            ct.makePreview(new LinkPreviewCallback() {
                                @Override
                                public void onPos(SourceContent sc, boolean isNull) {
                                    try{
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The model is changed on the main thread, where
                                                // onBindViewHolder reads it. url becomes the
                                                // crawler's canonical URL, while the click handler
                                                // still uses rawUrl.
                                                item.title = sc.getTitle();
                                                item.description = sc.getDescription();
                                                item.imageUrl = sc.getImages().size() > 0 ? sc.getImages().get(0) : "";
                                                item.url = sc.getCannonicalUrl();
                                                // Set before the notify calls, so the rebind they
                                                // trigger does not start a second fetch.
                                                item.isLoadCompleted = true;

                                                mAdapter.notifyItemChanged(position);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                    catch (Exception ignored){

                                    }
                                }

                                @Override
                                public void onPre() {

                                }
                            }, rawUrl);
                        }
                        catch (Exception ignored){

                        }
                    }
                });
                t.start();
            }

            // Opens the link as it was written in the body, not the canonical url shown on the
            // third line.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(rawUrl));
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position){
            return R.layout.layout_list_link_item;
        }
    }

    /**
     * Row state for one link: previewUrl keeps the original word, while title, description, url
     * and imageUrl start empty and are filled from the crawler result.
     */
    public  class  PreviewLinkModel{
        public String title;
        public String description;
        public String imageUrl;
        public String url;

        public String previewUrl;

        /**
         * onBindViewHolder starts a fetch only while this is false.
         */
        public Boolean isLoadCompleted = false;

        public PreviewLinkModel(String oldUrl, String title, String description, String url, String imageUrl)
        {
            this.previewUrl = oldUrl;
            this.title = title;
            this.description = description;
            this.url = url;
            this.imageUrl = imageUrl;
        }
    }
}
