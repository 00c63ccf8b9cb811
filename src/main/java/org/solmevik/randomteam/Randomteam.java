/*
 * Splits players on a server into a red and a blue team and stops teammates from hurting each
 * other. Constructing the mod registers the instance on the Forge event bus. The login handler
 * assigns a team, the hurt handler cancels damage between teammates, the tick handler draws a
 * coloured particle ring around each assigned player, and the logout handler drops the player. All
 * handlers share the playerTeams map, keyed by player UUID, which keeps a player's entry only
 * until they log out.
 */
package org.solmevik.randomteam;

import com.mojang.logging.LogUtils;
import com.mojang.math.Vector3f;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(Randomteam.MODID)
public class Randomteam {
    public static final String MODID = "randomteam";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    // Team definitions
    public enum Team {
        /**
         * The colour vectors are RGB components in the range 0..1 and are handed to
         * DustParticleOptions, so red is pure red and blue is pure blue.
         */
        RED("Red Team", new Vector3f(1f, 0f, 0f)),
        BLUE("Blue Team", new Vector3f(0f, 0f, 1f));
        
        private final String displayName;
        private final Vector3f particleColor;
        
        Team(String displayName, Vector3f particleColor) {
            this.displayName = displayName;
            this.particleColor = particleColor;
        }
        
        public String getDisplayName() {
            return displayName;
        }
        
        public Vector3f getParticleColor() {
            return particleColor;
        }
        
        public Team getOpposite() {
            return this == RED ? BLUE : RED;
        }
    }
    
    // Store which team each player belongs to
    private final Map<UUID, Team> playerTeams = new HashMap<>();
    // Store which players have the ring particle effect enabled
    private final Set<UUID> playersWithRing = new HashSet<>();
    
    public Randomteam() {
        // Registering this instance, rather than the class, is what lets the non-static
        // @SubscribeEvent methods below receive events.
        MinecraftForge.EVENT_BUS.register(this);
    }
    
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Assignment needs a ServerLevel to reach the server's player list and play the sound.
            // Otherwise the player stays without a team.
            if (player.f_19853_ instanceof ServerLevel serverLevel) {
                // Auto-assign team on login
                assignTeam(player, serverLevel);
            }
        }
    }
    
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID playerId = player.m_20148_();
            // Because both entries are removed, a player who logs back in is balanced again as a
            // newcomer and does not keep the old team.
            playerTeams.remove(playerId);
            playersWithRing.remove(playerId);
        }
    }
    
    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        // Stops here when the victim's level has f_46443_ set, so those events are left untouched.
        if (player.f_19853_.f_46443_) return;
        
        // Check if the damage source is another player from the same team
        if (event.getSource().m_7639_() instanceof Player attacker) {
            // Cancelling stops the hit entirely. Because areTeammates treats a player as their own
            // teammate, damage a player deals to themselves is cancelled too.
            if (areTeammates(player, attacker)) {
                // Cancel the damage
                event.setCanceled(true);
                
                // Play a sound at the attacker's position
                if (attacker.f_19853_ instanceof ServerLevel serverLevel) {
                    serverLevel.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                        SoundEvents.f_12346_, SoundSource.PLAYERS, 0.5f, 1.0f);
                }
            }
        }
    }
    
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both the START and END phases. Filtering to END keeps the ring
        // to one check per tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        
        // Spawn ring particles for players who are on a team
        if (player instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.f_19853_ instanceof ServerLevel serverLevel) {
                // Only spawn particles every 10 ticks
                if (serverLevel.m_46467_() % 10L == 0L) {
                    // The modulo on m_46467_ means a ring is drawn only when that value is a
                    // multiple of 10, for example 0, 10 or 20. Players with no team get no ring.
                    Team team = playerTeams.get(serverPlayer.m_20148_());
                    if (team != null) {
                        spawnTeamRing(serverPlayer, serverLevel, team);
                    }
                }
            }
        }
    }
    
    private void assignTeam(ServerPlayer player, ServerLevel level) {
        UUID playerId = player.m_20148_();
        
        // Already assigned
        if (playerTeams.containsKey(playerId)) {
            // The existing team is kept and the player is told, so a repeat login never moves a
            // player to the other team.
            Team team = playerTeams.get(playerId);
            player.m_213846_(Component.m_237113_("§eYou are already in " + team.getDisplayName() + "§e!"));
            return;
        }
        
        // Count current team sizes for balance
        List<ServerPlayer> allPlayers = level.m_7654_().m_6846_().m_11314_();
        int redCount = 0;
        int blueCount = 0;
        
        // Only players already in playerTeams are counted. The joining player is not mapped yet
        // and adds to neither count.
        for (ServerPlayer p : allPlayers) {
            Team team = playerTeams.get(p.m_20148_());
            if (team == Team.RED) redCount++;
            else if (team == Team.BLUE) blueCount++;
        }
        
        // Assign to smaller team, or red if equal
        Team assignedTeam;
        // Ties go to RED. With 0 red and 0 blue the first player is red and the next is blue. With
        // 2 red and 1 blue the newcomer goes blue.
        if (redCount <= blueCount) {
            assignedTeam = Team.RED;
        } else {
            assignedTeam = Team.BLUE;
        }
        
        playerTeams.put(playerId, assignedTeam);
        playersWithRing.add(playerId);
        
        // Send message to player
        String colorCode = assignedTeam == Team.RED ? "§c" : "§9";
        // §c and §9 are the chat colour codes for red and blue, and the trailing §e switches back
        // to yellow.
        player.m_213846_(Component.m_237113_("§eYou have been assigned to " + colorCode + assignedTeam.getDisplayName() + "§e!"));
        
        // Play acquisition sound
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();
        level.m_6263_(null, x, y, z, SoundEvents.f_12496_, 
            SoundSource.PLAYERS, 0.8f, 1.2f);
        
        LOGGER.info("Player {} assigned to {}", player.m_6302_(), assignedTeam.getDisplayName());
    }
    
    private boolean areTeammates(Player player1, Player player2) {
        // The identity check comes first, so a player counts as their own teammate even when they
        // have no team.
        if (player1 == player2) return true;
        
        Team team1 = playerTeams.get(player1.m_20148_());
        Team team2 = playerTeams.get(player2.m_20148_());
        
        // Two unassigned players are never teammates, because both lookups must be non-null.
        return team1 != null && team2 != null && team1 == team2;
    }
    
    private void spawnTeamRing(Player player, ServerLevel level, Team team) {
        double x = player.m_20185_();
        double y = player.m_20186_() + 0.1; // Slightly above ground
        double z = player.m_20189_();
        
        // Create a ring around the player
        double radius = 0.8;
        int particleCount = 10;
        
        // Scale 1.0 with the team's colour. One options object is reused for every particle in the
        // ring.
        DustParticleOptions dustOptions = new DustParticleOptions(team.getParticleColor(), 1.0f);
        
        // Spawn particles in a circle around the player
        for (int i = 0; i < particleCount; i++) {
            // The step is 2π/10, which is 36°. For i = 8 the angle is 1.6π and for i = 9 it is
            // 1.8π, both above 1.5π, so only i = 0..7 are drawn and the ring has a gap.
            double angle = (2.0 * Math.PI * i) / particleCount;
            
            // Skip the last quarter of the circle
            if (angle > Math.PI * 1.5) continue;
            
            // Cos on X and sin on Z place each point 0.8 blocks from the player on the horizontal
            // plane, all at the same height y.
            double offsetX = radius * Math.cos(angle);
            double offsetZ = radius * Math.sin(angle);
            
            double particleX = x + offsetX;
            double particleZ = z + offsetZ;
            
            level.m_8767_(dustOptions, particleX, y, particleZ, 1, 0.05, 0.05, 0.05, 0.0);
        }
    }
}
