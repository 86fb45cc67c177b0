/*
 * Builds an in-game editor that previews HUD entries at their stored positions and adjusts them
 * through two floating panels. The left panel picks one of six groups and an entry in that group,
 * and the right panel edits the selected entry. Each Item holds only its defaults; position,
 * scale, visibility and color are read from and written to HudLayoutStore on every draw and input
 * event, while labels and the vitals mode go through HudPrefsV51. Mouse presses record which panel
 * or entry was grabbed, drag events apply that state, and release clears it. Label text is
 * gathered in editBuffer and stored on Enter or when the screen closes.
 */
package net.belrenex.com.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.belrenex.com.client.hud.HudLayoutStore;
import net.belrenex.com.client.hud.HudPrefsV51;

import org.lwjgl.glfw.GLFW;

/** HUD layout editor: movable, resizable panels, right-click hiding, middle-click reset, vitals mode and label editor. */
public class HudLayoutScreen extends Screen {
    /**
     * Rebuilt by m_7856_ each time, so other code must not keep Item references across that call;
     * the selection is restored by key instead.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * Current entry, and every inspector action writes under its key. It is expected to belong to
     * group; selectFirst falls back to the group's first entry when it does not.
     */
    private Item selected;
    /**
     * Index 0 to 5 into the group tables; only entries with this group are previewed, listed or
     * hit-tested.
     */
    private int group = 0;
    /**
     * Index of the first entry shown in the left list, kept by clampScroll between 0 and the entry
     * count minus the visible rows.
     */
    private int listScroll = 0;
    /**
     * While true, typed characters go into editBuffer and the label editor takes every key press.
     */
    private boolean editingLabel = false;
    private String editBuffer = "";

    /**
     * Panel geometry; m_7856_ treats a rightX of 0 as a right panel that has not yet been placed.
     */
    private int leftX = 8, leftY = 8, leftW = 176, leftH = 218;
    private int rightX = 0, rightY = 8, rightW = 196, rightH = 236;
    /**
     * A minimized panel shows only its 16-pixel title bar and ignores body clicks, scrolling and
     * resizing.
     */
    private boolean leftMin = false, rightMin = false;
    /**
     * dragPanel and resizePanel use 0 for none, 1 for the left panel and 2 for the right.
     * panelDX/DY is the grab offset inside the title bar. The start values are the size and
     * pointer at the press, so a resize sets the size to start plus pointer travel.
     */
    private int dragPanel = 0, resizePanel = 0, panelDX, panelDY, startW, startH, startMX, startMY;
    /**
     * Offset from the entry's stored position to the pointer at the press, so a drag keeps the
     * entry under the same point instead of snapping its corner to the pointer.
     */
    private boolean draggingItem = false; private int itemDX, itemDY;

    /**
     * Colors with an alpha byte are used for fills; the 24-bit text colors are OR-ed with
     * 0xFF000000 wherever they are filled.
     */
    private static final int BG=0x6A07101B, PANEL=0xE0152230, TITLE=0xE01B3447, CARD=0xC0213346;
    private static final int HOVER=0xD02B4860, CYAN=0x59E5E7, MAGENTA=0xFF4FA3, WHITE=0xF4F7FA;
    private static final int MUTED=0xA8B5C2, GREEN=0x6FE38C, RED=0xFF6B7A, YELLOW=0xFFD96B;
    private static final int[] PALETTE = new int[0];

    public HudLayoutScreen() { super(Component.m_237113_("Jujutsu Insight // HUD Studio")); }

    /**
     * Entries are recreated here, so the selected key is saved first and matched again after the
     * rebuild.
     */
    @Override protected void m_7856_() {
        super.m_7856_();
        String selectedKey = selected == null ? null : selected.key;
        items.clear();

        // Every HUD field has an independent default position. Users can still move,
        // scale, hide or recolor each individual item without touching another item.
        int h=f_96544_;
        // Default positions are only fallbacks handed to HudLayoutStore.x and y. The vitals and
        // technique icon sit a fixed distance above the f_96544_ bound, and group 2 sits 210 left
        // of the f_96543_ bound, each clamped at 0 so a small bound cannot give a negative
        // default.
        add(0,"black_flash","Black Flash","25%",8,26);
        add(0,"fame","Fame","1250",8,42);
        add(0,"rank","Rank","1",8,58);
        add(0,"needed_fame","Required Fame","2000",8,74);
        add(0,"ce_recovery","CE Full Recovery","12.0s",8,90);
        add(0,"technique_cooldown","Technique Cooldown","12.0s",8,106);
        add(0,"technique_use_state","Technique State","Ready",8,122);
        add(0,"melee_cooldown","Melee Cooldown","3.0s",8,138);
        add(0,"rct_fatigue","RCT Fatigue","4.0s",8,154);
        add(0,"burnout","Technique Burnout","6.0s",8,170);
        add(1,"technique_icon","Technique HUD","Red / CE 750",20,Math.max(0,h-85));
        add(1,"technique_charge","Charge","2.4s",8,20);
        add(2,"target_ce","Target CE","1800 / 2500",Math.max(0,f_96543_-210),60);
        add(2,"target_technique","Target Technique","Ten Shadows",Math.max(0,f_96543_-210),76);
        add(2,"attack_risk","Attack Risk","High",Math.max(0,f_96543_-210),92);
        add(2,"opponent_move","Opponent Move","Technique",Math.max(0,f_96543_-210),108);
        add(3,"domain_amp","Domain Amplification","On",8,186);
        add(3,"simple_domain","Simple Domain","On",8,202);
        add(3,"domain_state","Domain","8.0s",8,218);
        add(3,"simple_domain_cooldown","Simple Domain CT","12.0s",8,234);
        add(4,"gauge_dust","DUST Gauge","■■■■■",8,250);
        add(4,"gauge_power","POWER Gauge","■■■■■",8,266);
        add(4,"gauge_star","Star Rage Gauge","■■■■■",8,282);
        add(4,"special_gauge_detail","Special Gauge","75%",8,298);
        add(5,"health","Health","20 / 20",10,Math.max(0,h-48));
        add(5,"armor","Armor","12",10,Math.max(0,h-34));
        add(5,"food","Food","18 / 20",10,Math.max(0,h-20));

        // Only an unplaced right panel is moved, to 8 pixels from the f_96543_ edge; with f_96543_
        // at 480 and rightW at 196, rightX becomes 276.
        if (rightX == 0) rightX = Math.max(0, f_96543_ - rightW - 8);
        clampPanels(); selected = null;
        // Restores the previous selection by key and switches to its group; if the key is gone,
        // selectFirst picks the first entry of the current group.
        if (selectedKey != null) for (Item it : items) if (it.key.equals(selectedKey)) { selected=it; group=it.group; break; }
        selectFirst();
    }
    private void add(int g,String k,String l,String v,int fx,int fy){items.add(new Item(g,k,l,v,fx,fy));}
    /**
     * Looks up a translated string, passing the English fallback along.
     */
    private String tr(String k,String f){return UiI18nV56.tr(k,f);}
    /**
     * g must be 0 to 5, since the key and fallback arrays are indexed in parallel; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private String groupName(int g){String[] k={"ji.layout.group.0","ji.layout.group.1","ji.layout.group.2","ji.layout.group.3","ji.layout.item.group.4","ji.layout.item.group.5"};String[] f={"Combat","Technique HUD","Six Eyes","Defense / Domain","Gauges","Player HUD"};return tr(k[g],f[g]);}
    /**
     * The translated default label is passed to HudPrefsV51.label as the fallback for a user-set
     * label.
     */
    private String label(Item i){return HudPrefsV51.label(i.key,tr("ji.layout.item.label."+i.key,i.defLabel));}
    /**
     * The technique icon preview shows only its label; every other entry shows "label: value", for
     * example "Fame: 1250".
     */
    private String preview(Item i){return "technique_icon".equals(i.key)?label(i):label(i)+": "+i.value;}
    /**
     * Only the three vital entries get the Insight/Minecraft mode row in the inspector.
     */
    private boolean vital(Item i){return i!=null&&("health".equals(i.key)||"armor".equals(i.key)||"food".equals(i.key));}
    /**
     * Fallback colors handed to HudLayoutStore.color for entries with no stored color; all other
     * keys fall back to white.
     */
    private int defaultColor(String k){if("health".equals(k))return 0xFF5B6D;if("armor".equals(k))return 0x6FAEFF;if("food".equals(k))return 0xFFD35A;if("attack_risk".equals(k))return 0xFF7A84;return 0xFFFFFF;}
    private int color(Item i){return HudLayoutStore.color(i.key,defaultColor(i.key));}
    private int clamp(int v,int min,int max){return Math.max(min,Math.min(max,v));}
    /**
     * Half-open test: the left and top edges are inside and the right and bottom edges are not, so
     * two adjacent rectangles never both match.
     */
    private boolean box(double x,double y,int l,int t,int r,int b){return x>=l&&x<r&&y>=t&&y<b;}
    /**
     * Skips empty or inverted rectangles, which shrunk panels can produce.
     */
    private void fill(GuiGraphics g,int l,int t,int r,int b,int c){if(r>l&&b>t)g.m_280509_(l,t,r,b,c);}
    private void text(GuiGraphics g,String s,int x,int y,int c,boolean sh){g.m_280056_(this.f_96547_,s,x,y,c,sh);}
    /**
     * Strings that fit come back unchanged; otherwise characters are dropped from the end until
     * prefix plus ellipsis fits. With 6-pixel characters and a 6-pixel ellipsis, a 20-character
     * string with maxW 50 keeps 7 characters (42 + 6 = 48). A width of 6 or less gives an empty
     * string, and if no prefix fits, only the ellipsis is returned.
     */
    private String fit(String s,int maxW){if(s==null)return "";if(maxW<=6)return "";if(this.f_96547_.m_92895_(s)<=maxW)return s;String e="…";int ew=this.f_96547_.m_92895_(e);int n=s.length();while(n>0&&this.f_96547_.m_92895_(s.substring(0,n))+ew>maxW)n--;return n<=0?e:s.substring(0,n)+e;}
    /**
     * Sizes are held at a minimum of 110 or 120 and at most the bound minus 8. Positions keep at
     * least 38 pixels, or the whole panel if narrower, inside horizontally, and keep the 16-pixel
     * title row inside vertically. With f_96543_ at 480 and leftW at 176, leftX can reach 442.
     */
    private void clampPanels(){leftW=clamp(leftW,110,Math.max(110,f_96543_-8));leftH=clamp(leftH,120,Math.max(120,f_96544_-8));rightW=clamp(rightW,120,Math.max(120,f_96543_-8));rightH=clamp(rightH,120,Math.max(120,f_96544_-8));leftX=clamp(leftX,0,Math.max(0,f_96543_-Math.min(leftW,38)));leftY=clamp(leftY,0,Math.max(0,f_96544_-16));rightX=clamp(rightX,0,Math.max(0,f_96543_-Math.min(rightW,38)));rightY=clamp(rightY,0,Math.max(0,f_96544_-16));}
    /**
     * The list starts right under the three rows of group buttons, which begin at leftY+20, step
     * 16 apart and end at leftY+66.
     */
    private int itemTop(){return leftY+66;}
    private int rowH(){return 15;}
    /**
     * Height minus 72 for title, buttons and footer, divided into 15-pixel rows: leftH 218 gives 9
     * rows. The result is at least one row while expanded and zero when minimized.
     */
    private int visibleRows(){if(leftMin)return 0;return Math.max(1,(leftH-72)/rowH());}
    private List<Item> groupItems(){List<Item>out=new ArrayList<>();for(Item i:items)if(i.group==group)out.add(i);return out;}
    /**
     * With 10 entries and 9 visible rows, listScroll can only be 0 or 1; a zero or negative
     * difference pins it at 0. selectFirst keeps a selection already in the current group,
     * otherwise takes the group's first entry in list order, or null if the group is empty.
     */
    private void clampScroll(){int m=Math.max(0,groupItems().size()-visibleRows());listScroll=clamp(listScroll,0,m);}    private void selectFirst(){if(selected!=null&&selected.group==group)return;for(Item i:items)if(i.group==group){selected=i;return;}selected=null;}

    /**
     * The draw order sets the stacking: background, previews, both panels, and last the
     * translucent drag highlight so it stays visible over the panels. The highlight uses the
     * unscaled text width with a 34-pixel minimum.
     */
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float pt){fill(g,0,0,f_96543_,f_96544_,BG);String title="Jujutsu Insight // HUD Studio";int w=this.f_96547_.m_92895_(title);text(g,title,Math.max(4,f_96543_-w-6),4,MUTED,true);drawPreview(g,mx,my);drawLeft(g,mx,my);drawRight(g,mx,my);if(draggingItem&&selected!=null){String s=preview(selected);int x=HudLayoutStore.x(selected.key,selected.fx),y=HudLayoutStore.y(selected.key,selected.fy);fill(g,x-3,y-3,x+Math.max(34,this.f_96547_.m_92895_(s))+5,y+13,0x5538E5E7);}}
    /**
     * Each preview is translated to its stored position and scaled about that corner; push and pop
     * keep the transform from leaking into the next entry. The selection tint is drawn in the
     * scaled frame, so it grows with the text.
     */
    private void drawPreview(GuiGraphics g,int mx,int my){for(Item it:items){if(it.group!=group||!HudLayoutStore.visible(it.key))continue;int x=HudLayoutStore.x(it.key,it.fx),y=HudLayoutStore.y(it.key,it.fy);float s=HudLayoutStore.scale(it.key);PoseStack p=g.m_280168_();p.m_85836_();p.m_252880_(x,y,0);p.m_85841_(s,s,1);String text=preview(it);int c=color(it);if(it==selected)fill(g,-2,-2,Math.max(22,this.f_96547_.m_92895_(text))+3,12,0x402FE7F0);text(g,text,0,0,c,true);p.m_85849_();}}
    /**
     * Group buttons sit two per row in three rows, at column i%2 and row i/2; with leftW 176 each
     * is 81 wide. clampScroll runs during drawing, so a changed list size never leaves the window
     * past the end. Each list row shows a green or red dot for its stored visibility, and the
     * footer hint appears only when leftH is at least 132.
     */
    private void drawLeft(GuiGraphics g,int mx,int my){int h=leftMin?16:leftH;fill(g,leftX,leftY,leftX+leftW,leftY+h,PANEL);fill(g,leftX,leftY,leftX+leftW,leftY+16,TITLE);text(g,fit(tr("ji.layout.item.ui.categories","HUD Items"),Math.max(20,leftW-35)),leftX+5,leftY+4,WHITE,true);text(g,leftMin?"+":"−",leftX+leftW-13,leftY+4,CYAN,true);if(leftMin)return;int gap=3,cw=Math.max(35,(leftW-10-gap)/2),ch=14;for(int i=0;i<6;i++){int col=i%2,row=i/2,x=leftX+4+col*(cw+gap),y=leftY+20+row*(ch+2);fill(g,x,y,x+cw,y+ch,i==group?0xD0366475:CARD);text(g,fit(groupName(i),cw-6),x+3,y+3,i==group?WHITE:MUTED,false);}List<Item>list=groupItems();clampScroll();int top=itemTop(),rows=visibleRows();for(int r=0;r<rows;r++){int idx=listScroll+r;if(idx>=list.size())break;Item it=list.get(idx);int y=top+r*rowH();boolean hover=box(mx,my,leftX+4,y,leftX+leftW-4,y+13);fill(g,leftX+4,y,leftX+leftW-4,y+13,it==selected?0xD02B607A:hover?HOVER:CARD);text(g,fit(label(it),leftW-28),leftX+8,y+2,it==selected?WHITE:MUTED,false);int sw=HudLayoutStore.visible(it.key)?GREEN:RED;fill(g,leftX+leftW-13,y+4,leftX+leftW-8,y+9,0xFF000000|sw);}if(leftH>=132)text(g,tr("ji.layout.item.ui.wheel_short","Wheel: list / item scale"),leftX+5,leftY+leftH-12,MUTED,false);drawResizeHandle(g,1,leftX,leftY,leftW,leftH);}
    /**
     * Rows stack down from rightY+22, and each is drawn only if it ends above rightY+rightH-4, so
     * a short panel drops the lower rows. The scale row splits the width into minus, percent and
     * plus cells; with rightW 196 each cell is 59 wide. While editing, the label row shows the
     * buffer with a trailing underscore.
     */
    private void drawRight(GuiGraphics g,int mx,int my){int h=rightMin?16:rightH;fill(g,rightX,rightY,rightX+rightW,rightY+h,PANEL);fill(g,rightX,rightY,rightX+rightW,rightY+16,TITLE);text(g,fit(tr("ji.layout.item.ui.inspector","Item Settings"),Math.max(20,rightW-35)),rightX+5,rightY+4,WHITE,true);text(g,rightMin?"+":"−",rightX+rightW-13,rightY+4,MAGENTA,true);if(rightMin)return;if(selected==null){text(g,"—",rightX+6,rightY+24,MUTED,false);drawResizeHandle(g,2,rightX,rightY,rightW,rightH);return;}int x=rightX+6,w=rightW-12,y=rightY+22;text(g,fit(label(selected),w),x,y,WHITE,true);y+=14;if(y+14<rightY+rightH-4){fill(g,x,y,x+w,y+13,CARD);text(g,fit(HudLayoutStore.visible(selected.key)?tr("ji.layout.item.ui.visible","Visible"):tr("ji.layout.item.ui.hidden","Hidden"),w-8),x+4,y+2,HudLayoutStore.visible(selected.key)?GREEN:RED,false);y+=17;}if(y+14<rightY+rightH-4){int bw=Math.max(22,(w-6)/3);fill(g,x,y,x+bw,y+13,CARD);fill(g,x+bw+3,y,x+2*bw+3,y+13,CARD);fill(g,x+2*bw+6,y,x+w,y+13,CARD);text(g,"−",x+bw/2-2,y+2,WHITE,false);text(g,fit(Math.round(HudLayoutStore.scale(selected.key)*100)+"%",bw-6),x+bw+6,y+2,CYAN,false);text(g,"+",x+2*bw+6+bw/2-2,y+2,WHITE,false);y+=18;}if(y+25<rightY+rightH-4){text(g,tr("ji.layout.item.ui.color","Color"),x,y,MUTED,false);y+=11;int per=Math.max(4,Math.min(6,w/18)),cs=Math.max(10,Math.min(15,(w-(per-1)*3)/per));for(int i=0;i<PALETTE.length;i++){int col=i%per,row=i/per,cx=x+col*(cs+3),cy=y+row*14;if(cy+11>=rightY+rightH-4)break;fill(g,cx,cy,cx+cs,cy+10,0xFF000000|PALETTE[i]);}y+=((PALETTE.length+per-1)/per)*14+2;}if(vital(selected)&&y+14<rightY+rightH-4){boolean insight=HudPrefsV51.insightVital(selected.key);fill(g,x,y,x+w,y+13,CARD);text(g,fit(insight?tr("ji.layout.item.ui.insight_mode","Insight HUD"):tr("ji.layout.item.ui.minecraft_mode","Minecraft HUD"),w-8),x+4,y+2,insight?CYAN:MUTED,false);y+=17;}if(y+14<rightY+rightH-4){fill(g,x,y,x+w,y+13,CARD);text(g,fit(editingLabel?editBuffer+"_":tr("ji.layout.item.ui.label","Label")+": "+label(selected),w-8),x+4,y+2,editingLabel?YELLOW:WHITE,false);y+=17;}if(y+14<rightY+rightH-4){fill(g,x,y,x+w,y+13,CARD);text(g,fit(tr("ji.layout.item.ui.reset_item","Reset Item"),w-8),x+4,y+2,RED,false);}drawResizeHandle(g,2,rightX,rightY,rightW,rightH);}
    /**
     * Draws two 2-pixel bars forming an L in the bottom-right corner; the press area in m_6375_ is
     * the larger 10 by 10 corner.
     */
    private void drawResizeHandle(GuiGraphics g,int which,int x,int y,int w,int h){int c=which==1?CYAN:MAGENTA;fill(g,x+w-8,y+h-2,x+w,y+h,c);fill(g,x+w-2,y+h-8,x+w,y+h,c);}
    /**
     * Uses the same row geometry as drawLeft, so a click lands on the entry drawn at that row.
     */
    private Item listHit(double mx,double my){if(leftMin)return null;List<Item>l=groupItems();int top=itemTop(),rows=visibleRows();for(int r=0;r<rows;r++){int idx=listScroll+r;if(idx>=l.size())break;int y=top+r*rowH();if(box(mx,my,leftX+4,y,leftX+leftW-4,y+13))return l.get(idx);}return null;}
    /**
     * Uses the same button grid as drawLeft; returns -1 when minimized or when no button matches.
     */
    private int groupHit(double mx,double my){if(leftMin)return -1;int gap=3,cw=Math.max(35,(leftW-13)/2),ch=14;for(int i=0;i<6;i++){int x=leftX+4+(i%2)*(cw+gap),y=leftY+20+(i/2)*(ch+2);if(box(mx,my,x,y,x+cw,y+ch))return i;}return -1;}
    /**
     * Walks the entries from last to first, so where previews overlap, the one drawn last and on
     * top wins. The box scales the text width and a 10-pixel height by the entry's scale, with
     * minimums of 28 and 10 plus a 3 to 5 pixel margin. At scale 2, a 60-pixel text gives a box
     * 128 wide.
     */
    private Item previewHit(double mx,double my){ListIterator<Item>it=items.listIterator(items.size());while(it.hasPrevious()){Item c=it.previous();if(c.group!=group||!HudLayoutStore.visible(c.key))continue;float s=HudLayoutStore.scale(c.key);int x=HudLayoutStore.x(c.key,c.fx),y=HudLayoutStore.y(c.key,c.fy);if(box(mx,my,x-3,y-3,x+Math.max(28,Math.round(this.f_96547_.m_92895_(preview(c))*s))+5,y+Math.max(10,Math.round(10*s))+5))return c;}return null;}
    /**
     * A minimized panel counts only its title bar.
     */
    private boolean overPanel(double mx,double my){int lh=leftMin?16:leftH,rh=rightMin?16:rightH;return box(mx,my,leftX,leftY,leftX+leftW,leftY+lh)||box(mx,my,rightX,rightY,rightX+rightW,rightY+rh);}

    /**
     * Checks run in a fixed priority: minimize buttons, resize corners, title bars, group buttons,
     * list rows, inspector rows, then previews. The minimize box lies inside the title bar, so it
     * must be tested first or clicking it would start a drag.
     */
    @Override public boolean m_6375_(double mx,double my,int btn){
        if(btn==0){
            if(box(mx,my,leftX+leftW-16,leftY,leftX+leftW,leftY+16)){leftMin=!leftMin;return true;}
            if(box(mx,my,rightX+rightW-16,rightY,rightX+rightW,rightY+16)){rightMin=!rightMin;return true;}
            if(!leftMin&&box(mx,my,leftX+leftW-10,leftY+leftH-10,leftX+leftW,leftY+leftH)){resizePanel=1;startW=leftW;startH=leftH;startMX=(int)mx;startMY=(int)my;return true;}
            if(!rightMin&&box(mx,my,rightX+rightW-10,rightY+rightH-10,rightX+rightW,rightY+rightH)){resizePanel=2;startW=rightW;startH=rightH;startMX=(int)mx;startMY=(int)my;return true;}
            if(box(mx,my,leftX,leftY,leftX+leftW,leftY+16)){dragPanel=1;panelDX=(int)mx-leftX;panelDY=(int)my-leftY;return true;}
            if(box(mx,my,rightX,rightY,rightX+rightW,rightY+16)){dragPanel=2;panelDX=(int)mx-rightX;panelDY=(int)my-rightY;return true;}
            int g=groupHit(mx,my); if(g>=0){group=g;listScroll=0;selected=null;selectFirst();editingLabel=false;return true;}
            Item child=listHit(mx,my); if(child!=null){selected=child;group=child.group;editingLabel=false;return true;}
            // Row positions are recomputed to match drawRight: visibility at rightY+36, then scale
            // with 0.1 steps held between 0.2 and 4, then the optional vital mode, label and reset
            // rows. A click on the label row copies the current label into editBuffer so it is
            // edited in place. Reset clears both the stored layout and the label.
            if(!rightMin&&selected!=null&&box(mx,my,rightX,rightY,rightX+rightW,rightY+rightH)){int x=rightX+6,w=rightW-12,y=rightY+36;if(box(mx,my,x,y,x+w,y+13)){HudLayoutStore.setVisible(selected.key,!HudLayoutStore.visible(selected.key));return true;}y+=17;int bw=Math.max(22,(w-6)/3);if(box(mx,my,x,y,x+bw,y+13)){HudLayoutStore.setScale(selected.key,Math.max(.2f,HudLayoutStore.scale(selected.key)-.1f));return true;}if(box(mx,my,x+2*bw+6,y,x+w,y+13)){HudLayoutStore.setScale(selected.key,Math.min(4f,HudLayoutStore.scale(selected.key)+.1f));return true;}y+=18;y+=11;int per=Math.max(4,Math.min(6,w/18)),cs=Math.max(10,Math.min(15,(w-(per-1)*3)/per));for(int i=0;i<PALETTE.length;i++){int cx=x+(i%per)*(cs+3),cy=y+(i/per)*14;if(cy+11>=rightY+rightH-4)break;if(box(mx,my,cx,cy,cx+cs,cy+10)){HudLayoutStore.setColor(selected.key,PALETTE[i]);return true;}}y+=((PALETTE.length+per-1)/per)*14+2;if(vital(selected)&&y+14<rightY+rightH-4){if(box(mx,my,x,y,x+w,y+13)){HudPrefsV51.toggleInsightVital(selected.key);return true;}y+=17;}if(y+14<rightY+rightH-4){if(box(mx,my,x,y,x+w,y+13)){editingLabel=true;editBuffer=label(selected);return true;}y+=17;}if(y+14<rightY+rightH-4&&box(mx,my,x,y,x+w,y+13)){HudLayoutStore.reset(selected.key);HudPrefsV51.resetLabel(selected.key);return true;}}
            // Previews can only be grabbed outside both panels; a press selects the entry,
            // switches to its group and records the grab offset for m_7979_.
            if(!overPanel(mx,my)){Item hit=previewHit(mx,my);if(hit!=null){selected=hit;group=hit.group;editingLabel=false;int x=HudLayoutStore.x(hit.key,hit.fx),y=HudLayoutStore.y(hit.key,hit.fy);itemDX=(int)mx-x;itemDY=(int)my-y;draggingItem=true;return true;}}
        } else if(btn==1&&!overPanel(mx,my)){Item hit=previewHit(mx,my);if(hit!=null){HudLayoutStore.setVisible(hit.key,!HudLayoutStore.visible(hit.key));return true;}}
        else if(btn==2&&!overPanel(mx,my)){Item hit=previewHit(mx,my);if(hit!=null){HudLayoutStore.reset(hit.key);return true;}}
        // Right-click toggles a preview's stored visibility and middle-click resets its stored
        // layout but leaves its label. Presses that hit nothing go to the base handler.
        return super.m_6375_(mx,my,btn);
    }
    /**
     * Each press sets at most one grab state, so the checks run as a chain. Panel moves and
     * resizes are re-clamped on every step, and a left resize also re-clamps the scroll because
     * the row count changes. Dragged entries are held between 0 and the bounds minus 4, and their
     * position is written to HudLayoutStore on every step.
     */
    @Override public boolean m_7979_(double mx,double my,int btn,double dx,double dy){if(btn!=0)return super.m_7979_(mx,my,btn,dx,dy);if(dragPanel==1){leftX=(int)mx-panelDX;leftY=(int)my-panelDY;clampPanels();return true;}if(dragPanel==2){rightX=(int)mx-panelDX;rightY=(int)my-panelDY;clampPanels();return true;}if(resizePanel==1){leftW=startW+(int)mx-startMX;leftH=startH+(int)my-startMY;clampPanels();clampScroll();return true;}if(resizePanel==2){rightW=startW+(int)mx-startMX;rightH=startH+(int)my-startMY;clampPanels();return true;}if(draggingItem&&selected!=null){int x=clamp((int)mx-itemDX,0,Math.max(0,f_96543_-4)),y=clamp((int)my-itemDY,0,Math.max(0,f_96544_-4));HudLayoutStore.setPosition(selected.key,x,y);return true;}return super.m_7979_(mx,my,btn,dx,dy);}
    /**
     * Any release ends all drags and resizes, whichever button was released.
     */
    @Override public boolean m_6348_(double mx,double my,int btn){dragPanel=0;resizePanel=0;draggingItem=false;return super.m_6348_(mx,my,btn);}
    /**
     * Over the expanded left panel, the wheel scrolls the list one row per event, moving up for
     * positive v. Elsewhere it scales the preview under the pointer by 0.08 per event, held
     * between 0.2 and 4. Over the right panel, the event goes to the base handler.
     */
    @Override public boolean m_6050_(double mx,double my,double v){if(!leftMin&&box(mx,my,leftX,leftY,leftX+leftW,leftY+leftH)){listScroll+=v>0?-1:1;clampScroll();return true;}Item hit=previewHit(mx,my);if(hit!=null&&!overPanel(mx,my)){float s=HudLayoutStore.scale(hit.key);HudLayoutStore.setScale(hit.key,Math.max(.2f,Math.min(4f,s+(v>0?.08f:-.08f))));return true;}return super.m_6050_(mx,my,v);}
    /**
     * Accepts printable characters only while editing, capping the buffer at 32; otherwise it
     * returns false so the base screen sees the character.
     */
    @Override public boolean m_5534_(char c,int m){if(!editingLabel||selected==null)return false;if(!Character.isISOControl(c)&&editBuffer.length()<32){editBuffer+=c;return true;}return false;}
    /**
     * While editing, every key is consumed. Enter and keypad Enter store the buffer, and
     * Escape leaves editing without calling setLabel.
     */
    @Override public boolean m_7933_(int key,int scan,int mod){if(editingLabel){if(key==GLFW.GLFW_KEY_BACKSPACE){if(!editBuffer.isEmpty())editBuffer=editBuffer.substring(0,editBuffer.length()-1);return true;}if(key==GLFW.GLFW_KEY_ENTER||key==GLFW.GLFW_KEY_KP_ENTER){HudPrefsV51.setLabel(selected.key,editBuffer);editingLabel=false;return true;}if(key==GLFW.GLFW_KEY_ESCAPE){editingLabel=false;return true;}return true;}if(key==GLFW.GLFW_KEY_ESCAPE){m_7379_();return true;}return super.m_7933_(key,scan,mod);}
    /**
     * Closing while editing stores the buffer as the label, so leaving the screen keeps a
     * half-typed label. Escape inside the editor clears editingLabel first and so discards the
     * buffer.
     */
    @Override public void m_7379_(){if(editingLabel&&selected!=null)HudPrefsV51.setLabel(selected.key,editBuffer);super.m_7379_();}
    /**
     * Immutable defaults for one HUD entry; key is the identifier for every HudLayoutStore and
     * HudPrefsV51 call, and fx/fy are the fallback position.
     */
    static final class Item{final int group;final String key,defLabel,value;final int fx,fy;Item(int g,String k,String l,String v,int x,int y){group=g;key=k;defLabel=l;value=v;fx=x;fy=y;}}
}
